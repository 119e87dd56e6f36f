package com.welrilio.activity;

/**
 * Holds no members. The activities in this package extend Activity directly rather than this
 * class.
 */
public class BaseActivity {
}

package com.sp.zps.mainui;

/**
 * A buddy of the account. The app adds none; their notices only pass through MyAppObserver.
 */
public class MyBuddy {
}

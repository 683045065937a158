package com.bratano.android.ui.activity;

/**
 * One help entry from HelpActivity, by the int extra "id": the same entries (/help/read) and
 * screen as the privacy entries.
 */
public class HelpDetailsActivity extends PrivacyDetailsActivity {
}

/*
 * Abstract base over OldCompatBaseActivity that only answers false to the fitContentView hook.
 */
package com.garmetor.wristband.app.ui.base;

import com.garmetor.wristband.app.compat.ui.activity.old.OldCompatBaseActivity;

public abstract class AppBaseActivity extends OldCompatBaseActivity {

    @Override
    protected boolean fitContentView() {
        return false;
    }
}

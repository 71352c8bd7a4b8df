/*
 * Shows a full-screen 3, 2, 1, GO! countdown in a TextSwitcher that fades between values, then
 * opens RunningActivity and closes itself. An RxJava timer drives the steps on the main thread.
 * The subscription kept in mDisposable is cancelled in onDestroy, so a screen that has already
 * closed cannot still launch the run.
 */
package com.garmetor.wristband.app.ui.run;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.run.RunningActivity;

import com.garmetor.wristband.app.ui.base.AppBaseActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RunCountDownActivity extends AppBaseActivity implements ViewSwitcher.ViewFactory {

    private Disposable mDisposable;

    @BindView(R.id.ts_run_count_down)
    TextSwitcher mTsRunCountDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_count_down);

        Animation in = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        // The factory must be set before any setText call, because the switcher builds its two
        // TextViews from makeView.
        mTsRunCountDown.setFactory(this);
        mTsRunCountDown.setInAnimation(in);
        mTsRunCountDown.setOutAnimation(out);

        // Emits 0 to 4, the first one second after subscribing and then one per second: 3 appears
        // at 1 s, 2 at 2 s, 1 at 3 s, GO! at 4 s, and RunningActivity starts at 5 s. observeOn
        // moves delivery onto the main thread, since the timer fires on a background scheduler and
        // the views may only be touched on the main thread.
        mDisposable = Observable.intervalRange(0, 5, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {

                        switch (aLong.intValue()) {
                            case 0:
                                mTsRunCountDown.setText(String.valueOf(3));
                                break;
                            case 1:
                                mTsRunCountDown.setText(String.valueOf(2));
                                break;
                            case 2:
                                mTsRunCountDown.setText(String.valueOf(1));
                                break;
                            case 3:
                                mTsRunCountDown.setText("GO!");
                                break;
                            case 4:
                                // Calling finish after startActivity removes the countdown from
                                // the back stack, so pressing back during the run does not return
                                // here.
                                startActivity(new Intent(RunCountDownActivity.this, RunningActivity.class));
                                finish();
                                break;
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public View makeView() {
        TextView t = new TextView(this);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_run_count_down));
        t.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        return t;
    }


}

package com.garmetor.wristband.app.ui.wristbandstate;

/**
 * A screen that can show wristband state prompts. WristbandStateManager hands prompts to the
 * actor of the top screen.
 */
public interface WristbandStateView {

    WristbandStateActor getActor();
}

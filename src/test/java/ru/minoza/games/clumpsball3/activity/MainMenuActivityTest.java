package ru.minoza.games.clumpsball3.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.anddev.andengine.entity.IEntity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elbevia.utils.rating.dialog.EnterNickName;
import ru.minoza.games.clumpsball3.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity mActivity;
    private View mRenderView;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        mRenderView = mActivity.findViewById(R.id.gameRenderSurfaceView);
        Screens.play(100);
    }

    @Test
    public void showsTheLogoAndFourItems() {
        IEntity menu = mActivity.getMenuLayer();
        assertEquals(5, menu.getChildCount());
    }
}

/*
 * A SwitchCompat that recolors its track with the main_bg3 color when the skin flag is on, set
 * from the XML isSkin attribute or from setSkinStatus. Recoloring reaches the track's per-state
 * drawables through reflection on StateListDrawable, and reflection errors are printed while the
 * track is left as it was.
 */
package com.tencent.qcloud.tim.uikit.component.widgets.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.tencent.qcloud.tim.uikit.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SkinSwitchCompat extends SwitchCompat {
    private boolean isSkin;

    public SkinSwitchCompat(@NonNull Context context) {
        // With null attrs, obtainStyledAttributes returns no values, so isSkin starts false.
        this(context, null);
    }

    /**
     * Acts only when the flag is true; switching it to false does not restore the original colors.
     */
    private void initView(){
        if(isSkin){
            int color = getResources().getColor(R.color.main_bg3);
            changeSkinBackgroundSelector(color);
        }
    }

    public void changeSkinBackgroundSelector(int oableColor) {
        // Assumes the track is a StateListDrawable whose entries are GradientDrawables, or the
        // cast throws ClassCastException; mutate() keeps the color change from reaching other
        // views that share the same drawable resource.
        StateListDrawable drawable = (StateListDrawable) getTrackDrawable().mutate();
        Method getStateCountMethod;
        try {
            // The methods are looked up by name at runtime, so if a platform lacks them the lookup
            // throws NoSuchMethodException and the track keeps its colors.
            getStateCountMethod = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method getStateSetMethod = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
            Method getStateDrawableMethod = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);
            int count = (Integer) getStateCountMethod.invoke(drawable);
            for (int i = 0; i < count; i++) {
                int[] set = (int[]) getStateSetMethod.invoke(drawable, i);
                // The entry with an empty state set (the default state) is fetched but not
                // recolored.
                if (set == null || set.length == 0) {
                    GradientDrawable background = (GradientDrawable) getStateDrawableMethod.invoke(drawable, i);
                } else {
                    for (int j = 0; j < set.length; j++) {
                        GradientDrawable background = (GradientDrawable) getStateDrawableMethod.invoke(drawable, i);
                        // A color of 0 leaves every entry unchanged.
                        if (oableColor != 0) {
                            background.setColor(oableColor);
                        }
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setSkinStatus(boolean isSkin){
        this.isSkin = isSkin;
        initView();
    }

    public SkinSwitchCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SkinSwitchCompat);
        isSkin = array.getBoolean(R.styleable.SkinSwitchCompat_isSkin,false);
        // The flag is copied before recycling, so initView can run afterwards.
        array.recycle();
        initView();
    }
}

/*
 * Shows a draggable floating button in a system overlay window for as long as the service lives.
 * onCreate builds the window, places it and installs a touch listener that moves the window while
 * dragging and opens the user center through GameSdk when the finger lifts close to where it went
 * down. show, hide and setPosition all use fields that createFloatView sets, so they only work
 * after onCreate; onDestroy removes the window again. Binding returns a MsgBinder built with this
 * service.
 */
package com.dradenor.sdk.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dradenor.sdk.GameSdk;

@SuppressLint("InflateParams")
public class FloatViewService extends Service {
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private LinearLayout mFloatLayout;
    private Button mFloatView;
    private int _moveTimes = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        createFloatView();
        System.out.println("创建火球oncreate");
    }

    /**
     * Requires onCreate to have run; before that mFloatLayout and mFloatView are null and this
     * throws.
     */
    public void show() {
        mFloatLayout.setVisibility(View.VISIBLE);
        mFloatView.setVisibility(View.VISIBLE);
    }

    /**
     * Only the container is made invisible, which also hides the button inside it; show sets both
     * back to VISIBLE.
     */
    public void hide() {
        mFloatLayout.setVisibility(View.INVISIBLE);
        System.out.println("火球hide");
    }

    private void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Window type is picked by API level: TYPE_PHONE below KITKAT, TYPE_TOAST from KITKAT up
        // to below O, and TYPE_APPLICATION_OVERLAY from O, where apps must use that type for
        // overlays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        // Not focusable, so key input and focus stay with the app window underneath while the
        // button floats over it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With LEFT and BOTTOM gravity, x counts from the left edge and y counts upward from the
        // bottom edge, which is why the drag code subtracts the vertical finger movement.
        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmParams.x = 0;
        wmParams.y = 0;

        // 设置悬浮窗口长宽数据
        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        Resources resources = getResources();
        // The layout is looked up by name at runtime; if no such resource exists, getIdentifier
        // returns 0 and inflating it throws.
        mFloatLayout = (LinearLayout) inflater.inflate(resources.getIdentifier(getPackageName() + ":layout/zo_float_bobble", null, null), null);
        mWindowManager.addView(mFloatLayout, wmParams);
        // 浮动窗口按钮
        int res = resources.getIdentifier(getPackageName() + ":id/float_id", null, null);
        mFloatView = mFloatLayout.findViewById(res);
        mFloatView.getBackground().setAlpha(50);
        // Measuring with UNSPECIFIED fills in getMeasuredWidth and getMeasuredHeight now, before
        // any layout pass, so setPosition has real sizes to work with.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = 0;
        // Starts one sixth of the display height above the bottom: on a 1920-pixel-high screen y
        // is 320, then setPosition subtracts a quarter of the button height.
        int y = mWindowManager.getDefaultDisplay().getHeight() / 6;
        setPosition(x, y);
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // Raw touch point and window position captured at ACTION_DOWN; each move is computed
            // from these fixed values rather than step by step, so small rounding errors do not
            // add up.
            int lastX, lastY;
            int paramX, paramY;

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                boolean isTouch = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFloatView.getBackground().setAlpha(255);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        paramX = wmParams.x;
                        paramY = wmParams.y;
                        _moveTimes = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;
                        wmParams.x = dx + paramX;
                        // y grows upward from the bottom, so a finger moving down 100 pixels gives
                        // dy = 100 and lowers y by 100, moving the window down with the finger.
                        wmParams.y = paramY - dy;
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        mFloatView.getBackground().setAlpha(50);
                        int xx = (int) event.getRawX() - lastX;
                        int yy = (int) event.getRawY() - lastY;
                        // 移动距离很小时视为点击
                        if (Math.abs(xx) < 10 && Math.abs(yy) < 10) {
                            GameSdk.getInstance().showUserCenter();
                            isTouch = true;
                        }
                        break;
                    default:
                        break;
                }
                // Returns true only for a tap on ACTION_UP; for the other events false lets the
                // Button's own touch handling run as well.
                return isTouch;
            }
        });
    }

    /**
     * Shifts the window by a quarter of the button's measured size: x 0 with a 160-pixel-wide
     * button gives -40, leaving part of the button past the left edge.
     */
    public void setPosition(int x, int y) {
        wmParams.x = x - mFloatView.getMeasuredWidth() / 4;
        wmParams.y = y - mFloatView.getMeasuredHeight() / 4;
        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without removeView the overlay would stay on screen after the service is gone.
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MsgBinder(this);
    }

}

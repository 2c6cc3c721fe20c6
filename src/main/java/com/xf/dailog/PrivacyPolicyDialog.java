/*
 * Builds a modal dialog from a layout resource, with a title, a message and two buttons, sized
 * relative to the screen. Callers construct it, then call builder() before any setter or show(),
 * because builder() creates the dialog and finds the views the other methods use. The setters
 * return this so calls can be chained, and both buttons close the dialog after running their
 * listener.
 */
package com.xf.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xf.lylc.uc.R;

public class PrivacyPolicyDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout xf_ll_dialog_privacy_policy;
    private TextView xf_tv_dialog_msg;
    private TextView xf_tv_dialog_title;
    private Button btn1,btn2;
    private Display display;

    /**
     * Keeps the context for inflating the layout and reads the default display so builder() can
     * size the panel.
     */
    public PrivacyPolicyDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

    }

    public PrivacyPolicyDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.xf_view_dialog_privacy_policy, null);

        // 获取控件
        xf_ll_dialog_privacy_policy = view
                .findViewById(R.id.xf_ll_dialog_privacy_policy);
        xf_tv_dialog_msg = view.findViewById(R.id.xf_tv_dialog_msg);
        xf_tv_dialog_title = view.findViewById(R.id.xf_tv_dialog_title);
        btn1 = view.findViewById(R.id.btn1);
        btn2 = view.findViewById(R.id.btn2);
        
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.PrivacyPolicyDialogStyle);
        // Attaches the inflated view; the panel is then sized to 45% of the display width and 50%
        // of its height, e.g. 864 by 540 on a 1920 by 1080 screen, with FrameLayout params that
        // assume its parent is a FrameLayout.
        dialog.setContentView(view);
        
        // 点击屏幕外部Dialog不消失
        dialog.setCanceledOnTouchOutside(false);

        // 调整dialog背景大小
        xf_ll_dialog_privacy_policy.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.45), (int) (display.getHeight() * 0.5))); // 宽 高

        // 监听系统的回退按钮
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back key events whose repeat count is zero; any other key, or a
                // repeated back event, gets default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { // 阻止返回键
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });

        return this;
    }
    
    public PrivacyPolicyDialog setTitle(String title) {
        xf_tv_dialog_title.setText(title);
        return this;
    }

    public PrivacyPolicyDialog setMsg(String msg) {
        xf_tv_dialog_msg.setText(msg);
        return this;
    }
    
    public PrivacyPolicyDialog setBtn1(String btn1) {
        this.btn1.setText(btn1);
        return this;
    }
    
    public PrivacyPolicyDialog setBtn2(String btn2) {
        this.btn2.setText(btn2);
        return this;
    }

    /**
     * Clicking the message text calls the listener but leaves the dialog open.
     */
    public PrivacyPolicyDialog setMsgButton(final View.OnClickListener listener) {
        xf_tv_dialog_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public PrivacyPolicyDialog setPositiveButton(final View.OnClickListener listener) {
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the dialog closes afterwards; a null listener throws
                // NullPointerException on click.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PrivacyPolicyDialog setNegativeButton(final View.OnClickListener listener) {
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the positive button: the listener runs, then the dialog is
                // dismissed.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Two-tab switch inflated from a layout. A tap on either side's container or label marks that
 * side, coloring its label and showing its underline, and then reports 0 for left or 1 for right
 * to the listener. The left side is marked during construction, before a listener can be set, so
 * no callback is made for it.
 */
package com.norrerix.smarttravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norrerix.smarttravel.R;

/**
 * 密码登录 / 验证码登录 切换栏，默认选中左侧
 */
public class TwoTabView extends LinearLayout implements View.OnClickListener {

    private final TextView leftTab;
    private final TextView rightTab;
    private final View leftTabLine;
    private final View rightTabLine;
    private onTabClickListener tabClickListener;

    public TwoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_select_tab_layout, this);
        leftTab = findViewById(R.id.left_tab);
        rightTab = findViewById(R.id.right_tab);
        leftTabLine = findViewById(R.id.left_tab_line);
        rightTabLine = findViewById(R.id.right_tab_line);
        // The container and the label of each side share this one handler, so onClick tells them
        // apart by id.
        findViewById(R.id.left_layout).setOnClickListener(this);
        findViewById(R.id.right_layout).setOnClickListener(this);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        mark(TypeEnum.LEFT);
    }

    public void setTabClickListener(onTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * 选中一侧并通知监听：左 0，右 1
     */
    public void setCheck(TypeEnum type) {
        // Notifies even when that side was already selected, so repeated taps report again.
        mark(type);
        if (tabClickListener != null) {
            tabClickListener.onTabClick(type == TypeEnum.LEFT ? 0 : 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_layout || v.getId() == R.id.left_tab) {
            setCheck(TypeEnum.LEFT);
        } else {
            setCheck(TypeEnum.RIGHT);
        }
    }

    private void mark(TypeEnum type) {
        boolean left = type == TypeEnum.LEFT;
        int checkedColor = ContextCompat.getColor(getContext(), R.color.base_blue_color);
        int normalColor = ContextCompat.getColor(getContext(), R.color.base_hint_color);
        leftTab.setTextColor(left ? checkedColor : normalColor);
        rightTab.setTextColor(left ? normalColor : checkedColor);
        // INVISIBLE rather than GONE keeps the unselected underline's space, so the tabs do not
        // shift when the selection changes.
        leftTabLine.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
        rightTabLine.setVisibility(left ? View.INVISIBLE : View.VISIBLE);
    }

    public enum TypeEnum {
        LEFT, RIGHT
    }

    public interface onTabClickListener {
        void onTabClick(int type);
    }
}

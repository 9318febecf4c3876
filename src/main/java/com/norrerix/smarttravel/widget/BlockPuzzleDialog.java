/*
 * Runs a slider-puzzle check inside a dialog. Each start clears the previous puzzle and fetches a
 * new background and piece, which showCaptcha decodes from base64. Once layout is done, fitBlock
 * scales the piece to the displayed background. Dragging the seek bar moves the piece, and on
 * release the position is converted to a left edge in background pixels and sent with the token. A
 * passed check hands the server's string to the listener and dismisses the dialog; a rejected or
 * failed check shows a message and loads a fresh puzzle.
 */
package com.norrerix.smarttravel.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.norrerix.smarttravel.R;
import com.norrerix.smarttravel.http.api.CaptchaCheckApi;
import com.norrerix.smarttravel.http.api.CaptchaGetApi;
import com.norrerix.smarttravel.http.model.HttpData;

import timber.log.Timber;

/**
 * 滑块拼图验证：显示时向租户后台取拼图，松手后校验位置，通过则回调验证串并关闭
 */
public class BlockPuzzleDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    private final LifecycleOwner lifecycleOwner;
    /**
     * Optional; a passed check still dismisses the dialog when no listener is set.
     */
    private OnResultsListener onResultsListener;

    private FrameLayout contentLayout;
    private ImageView coverIv;
    private ImageView blockIv;
    private SeekBar dragSb;
    private TextView tipsTv;

    //当前拼图，未取到时为 null
    private CaptchaGetApi.Bean captcha;

    /**
     * context must be an activity that implements LifecycleOwner, or the cast below throws
     * ClassCastException.
     */
    public BlockPuzzleDialog(Context context) {
        super(context);
        // Requests are tied to the activity's lifecycle; the dialog's own context is a theme
        // wrapper, so the activity is kept here.
        lifecycleOwner = (LifecycleOwner) context;
    }

    public void setOnResultsListener(OnResultsListener listener) {
        onResultsListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_block_puzzle);
        contentLayout = findViewById(R.id.drag_fl_content);
        coverIv = findViewById(R.id.drag_iv_cover);
        blockIv = findViewById(R.id.drag_iv_block);
        dragSb = findViewById(R.id.drag_sb);
        tipsTv = findViewById(R.id.drag_tv_tips);
        dragSb.setOnSeekBarChangeListener(this);
        findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so reopening a dismissed dialog always fetches a new puzzle.
        loadCaptcha();
    }

    //获取拼图
    private void loadCaptcha() {
        // Clearing the puzzle first means a release during the fetch sends nothing, because
        // onStopTrackingTouch checks for null.
        captcha = null;
        dragSb.setProgress(0);
        // Set directly as well, because setProgress(0) fires no change callback when progress is
        // already 0.
        blockIv.setTranslationX(0);
        EasyHttp.post(lifecycleOwner)
                .api(new CaptchaGetApi())
                .request(new HttpCallback<HttpData<CaptchaGetApi.Bean>>(null) {
                    @Override
                    public void onSucceed(HttpData<CaptchaGetApi.Bean> result, boolean fromCache) {
                        // A success code with no data is handled like an error, and only the
                        // message is shown.
                        if (result.isRequestSucceed() && result.getData() != null) {
                            showCaptcha(result.getData());
                        } else {
                            tipsTv.setText(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Timber.e(e.getLocalizedMessage());
                        tipsTv.setText(e.getLocalizedMessage());
                    }
                });
    }

    private void showCaptcha(CaptchaGetApi.Bean data) {
        captcha = data;
        // decodeByteArray returns null for bytes that are not an image, and setImageBitmap(null)
        // leaves the view empty.
        coverIv.setImageBitmap(decode(data.getBackgroundImage()));
        blockIv.setImageBitmap(decode(data.getPieceImage()));
        // Posted so that fitBlock runs after layout; before that, contentLayout.getWidth() can
        // still be 0.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                fitBlock();
            }
        });
    }

    //拼图块按背景图的缩放比例取宽度
    private void fitBlock() {
        if (captcha == null || captcha.getWidth() <= 0) {
            return;
        }
        // Scales the piece to the shown background: a 620 px view, 310 px background and 47 px
        // piece give 620*47/310 = 94. Multiplying first keeps the integer division from losing the
        // fraction.
        int blockWidth = contentLayout.getWidth() * captcha.getPieceWidth() / captcha.getWidth();
        ViewGroup.LayoutParams params = blockIv.getLayoutParams();
        // Skips setLayoutParams when the width is already right, which avoids an extra layout
        // request.
        if (params.width != blockWidth) {
            params.width = blockWidth;
            blockIv.setLayoutParams(params);
        }
    }

    //校验位置
    private void checkCaptcha(String token, int x) {
        CaptchaCheckApi api = new CaptchaCheckApi();
        api.setToken(token);
        api.setX(x);
        EasyHttp.post(lifecycleOwner)
                .api(api)
                .request(new HttpCallback<HttpData<String>>(null) {
                    @Override
                    public void onSucceed(HttpData<String> result, boolean fromCache) {
                        if (result.isRequestSucceed()) {
                            if (onResultsListener != null) {
                                onResultsListener.onResultsClick(result.getData());
                            }
                            dismiss();
                        } else {
                            tipsTv.setText(TextUtils.isEmpty(result.getMessage()) ? "验证失败" : result.getMessage());
                            // A token is checked only once, so a failed try needs a new puzzle.
                            loadCaptcha();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Timber.e(e.getLocalizedMessage());
                        tipsTv.setText(e.getLocalizedMessage());
                        loadCaptcha();
                    }
                });
    }

    private static Bitmap decode(String base64) {
        // DEFAULT decoding tolerates line breaks in the string.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The piece travels from 0 up to the view width minus its own width, so at maximum
        // progress its right edge meets the view's edge. A 620 px view, 94 px piece and progress
        // 50 of 100 give 526*50/100 = 263.
        float range = contentLayout.getWidth() - blockIv.getWidth();
        blockIv.setTranslationX(range * progress / seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (captcha == null) {
            return;
        }
        // The seek bar spans every left edge the piece can take in the background image.
        int x = seekBar.getProgress() * (captcha.getWidth() - captcha.getPieceWidth()) / seekBar.getMax();
        // x is in background pixels, not view pixels: progress 50 of 100 with a 310 px background
        // and a 47 px piece gives 50*263/100 = 131.
        checkCaptcha(captcha.getToken(), x);
    }

    /**
     * Receives the data string of a passed check just before the dialog dismisses.
     */
    public interface OnResultsListener {
        void onResultsClick(String result);
    }
}

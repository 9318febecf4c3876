/*
 * Requests a new slider puzzle without sending any parameters; the response data maps onto the
 * nested Bean.
 */
package com.norrerix.smarttravel.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取滑块拼图
 */
public final class CaptchaGetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "app-api/captcha/get";
    }

    /**
     * 拼图数据：图片为 base64 PNG，宽度单位为背景图像素
     */
    public static final class Bean {

        /**
         * Passed back unchanged in CaptchaCheckApi to identify which puzzle is being answered.
         */
        private String token;
        private String backgroundImage;
        private String pieceImage;
        /**
         * fitBlock in BlockPuzzleDialog divides by this and skips scaling when it is zero or less.
         */
        private int width;
        /**
         * width minus pieceWidth is the largest left edge the piece can take.
         */
        private int pieceWidth;

        public String getToken() {
            return token;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public String getPieceImage() {
            return pieceImage;
        }

        public int getWidth() {
            return width;
        }

        public int getPieceWidth() {
            return pieceWidth;
        }
    }
}

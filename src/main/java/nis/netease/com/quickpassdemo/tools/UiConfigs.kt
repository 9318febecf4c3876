/*
 * Builds the screen configuration for the quick-login SDK's one-tap login page. The navigation bar
 * and its back icon are hidden, a named background image fills the page, and the masked phone
 * number, slogan, login button and privacy row are placed by fixed offsets. The two agreement
 * links come from tenant info stored as JSON under MmkvUtil.TENANT_INFO and parsed with fastjson
 * into ConfigBean. Images, the button background and the enter and exit animations are passed as
 * resource name strings rather than resource ids. The protocol detail page gets a separate title
 * for each of the three carrier agreements.
 */
package nis.netease.com.quickpassdemo.tools

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import com.alibaba.fastjson.JSONObject
import com.netease.nis.quicklogin.helper.UnifyUiConfig
import com.netease.nis.quicklogin.utils.LoginUiHelper
import com.norrerix.smarttravel.http.model.home.ConfigBean
import com.norrerix.smarttravel.util.MmkvUtil

/**
 * Holds no state; every getCConfig call reads storage and builds a fresh config, so changed tenant
 * info is picked up on the next call.
 */
object UiConfigs {

    fun getCConfig(context: Context, listener: LoginUiHelper.CustomViewListener): UnifyUiConfig {
       // The stored tenant info is parsed on each call, and only its userProtocolUrl and
       // privacyProtocolUrl are used, as the two agreement links.
       val bean =  JSONObject.parseObject( MmkvUtil.getString(MmkvUtil.TENANT_INFO, ""), ConfigBean::class.java)
        // Elements are stacked by their top Y offsets: the masked number at 180, the slogan at
        // 220, the login button at 280 and the privacy row at 420. Horizontally, the number and
        // slogan use an x offset of 40, and the button and privacy row use margins of 40 on both
        // sides. The privacy text reads as the start text, the first agreement name, the connector
        // word, then the second agreement name, followed by an empty end text.
        return UnifyUiConfig.Builder()
                .setStatusBarColor(Color.parseColor("#E1E5E9")).setStatusBarDarkColor(true)

                  /*************************** 导航栏配置 ***********************************/
                  .setNavigationHeight(56) // 设置导航栏高度
                  .setNavigationTitle("") //  设置导航栏标题
                  .setHideNavigationBackIcon(true)  // 隐藏导航栏返回按钮
                  .setHideNavigation(true) // 隐藏导航栏
                  /*******************************************************************************/


                  /*************************** 预取号界面号码属性配置 ***********************************/
                  .setMaskNumberXOffset(40) //号码栏 xoffset
                  .setBackgroundImage("login_bg")
                  .setMaskNumberColor(Color.BLACK) //号码栏 文字颜色
                  .setMaskNumberSize(25) //号码栏 文字大小
                  .setMaskNumberTypeface(Typeface.SERIF) //号码栏 文字字体风格
                  .setMaskNumberTopYOffset(180) //号码栏 yoffset
                  /*******************************************************************************/


                  /*************************** slogan界面属性配置 ***********************************/
                  .setSloganSize(13) // Slogan文字大小
                  .setSloganColor(Color.parseColor("#9A9A9A")) // Slogan文字颜色
                  .setSloganTopYOffset(220) // slogan top(顶部) yoffset
                  .setLoginBtnMarginLeft(40)
                  .setLoginBtnMarginRight(40)
                  /*******************************************************************************/

                  /*************************** 登录按钮属性配置 ***********************************/
                  .setBackPressedAvailable(true) //是否可以返回
                  .setSloganXOffset(40)
                  .setLoginBtnText("一键登录") // 登录按钮文字
                  .setLoginBtnTextColor(Color.WHITE) // 登录按钮文字颜色
                  .setLoginBtnBackgroundRes("fade_btn_bg") // 登录按钮背景
                  .setLoginBtnWidth(3600)
                  .setLoginBtnHeight(45)
                  .setLoginBtnTextSize(15) // 登录按钮文文字大小
                  .setLoginBtnTopYOffset(280) // 登录按钮 top yoffset
                  /*******************************************************************************/


                  /*************************** 隐私栏配置 ***********************************/
                  .setPrivacyTopYOffset(420) // 隐私选项框 top yoffset
                  .setPrivacyTextStart("我已阅读并同意") // 前置描述文字
                  .setProtocolText("《用户协议》") // 用户自定义协议一名称
                  .setProtocolLink(bean.userProtocolUrl) // 用户自定义协议一超链接地址
                  .setProtocol2Text("《隐私政策》") // 用户自定义协议二名称
                  .setProtocol2Link(bean.privacyProtocolUrl) // 用户自定义协议二超链接地址
                  .setPrivacyTextEnd("") // 后置描述文字
                  .setUserProtocolConnect("和") // 用户自定义协议名称连接词
                  .setPrivacyTextColor(Color.parseColor("#292929")) // 描述文字颜色
                  .setPrivacyProtocolColor(Color.parseColor("#3F51B5")) // 协议文字颜色
                  .setPrivacySize(13) // 协议栏文字大小
                  .setHidePrivacySmh(false)
                  .setActivityTranslateAnimation("tranlate_dialog_in", "tranlate_dialog_out")
                  .setPrivacyMarginLeft(40)
                  .setPrivacyMarginRight(40)
                  .setPrivacyTextMarginLeft(8) // 隐私协议控件和文字描述的间距
                  .setPrivacyTextGravityCenter(true)
                  .setPrivacyTextLayoutGravity(Gravity.CENTER)
                  .setPrivacyCheckBoxWidth(20)
                  .setPrivacyCheckBoxHeight(20)
                  .setCheckedImageName("login_demo_check_cus")
                  .setUnCheckedImageName("login_demo_uncheck_cus")
                  /*******************************************************************************/


                  /*************************** 协议详情页配置 ***********************************/
                  .setProtocolPageNavTitle("移动服务及隐私政策", "联通服务及隐私政策", "电信服务及隐私政策")
                  .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                  /*******************************************************************************/
                  .build(context)
    }

}

/*
 * Integer codes that identify the kinds of event messages. They are grouped by hexadecimal range:
 * 0x1 to 0x6 for account and general events, then 0x100 for chat, 0x200 for friends, 0x300 for
 * groups, 0x400 for other events, and 0x501 for the empty-view state. All values shown are
 * distinct, so adding a code means picking an unused value, ideally within its group's range.
 */
package com.tencent.qcloud.tim.uikit.component.eventbus;

/**
 * 事件消息的vCode
 */
public class EventConstants {

    /****** Account *****/
    public static final int CODE_ACCOUNT = 0x00000001;

    /**
     * Listed under the account header, but numerically these follow CODE_UNREAD_APPLY_FRAG (0x4).
     */
    public static final int CODE_CHAT_SEARCH = 0x00000005;       //根据聊天内容搜索
    public static final int CODE_FRIEND_APPLY_PASSED = 0x00000006; //有新的朋友通过


    /****** 账号相关 *****/
    public static final int CODE_UPDATE_USERINFO = 0x00000002;   // 更新用户信息
    /**
     * Two separate unread codes, one for the main page and one for the friends fragment.
     */
    public static final int CODE_UNREAD_APPLY = 0x00000003;      //主页未读信息
    public static final int CODE_UNREAD_APPLY_FRAG = 0x00000004; //朋友未读信息


    /******* 聊天界面 *******/
    public static final int CODE_CHAT = 0x00000100;             //聊天
    public static final int CODE_CLEAR_RECORD = 0x00000101;     //清空单条聊天记录
    public static final int CODE_CLEAR_RECORDS = 0x00000102;    //清空所有聊天记录
    public static final int CODE_DING_GROUP_MEMBER = 0x00000103;    //at群成员

    /******* 好友界面 *******/
    public static final int CODE_FRIEND = 0x00000200;           //好友


    /******* 群 *******/
    public static final int CODE_GROUP = 0x00000300;            //群
    public static final int CODE_GROUP_INFO = 0x00000301;       //群信息
    public static final int CODE_GROUP_ICON = 0x00000302;       //群头像
    public static final int CODE_MEMBER_INFO = 0x00000303;      //群成员信息


    /******* OTHER *******/
    public static final int CODE_OTHER = 0x00000400;
    public static final int CODE_EDIT_FINISHED = 0x00000401;      //完成编辑
    public static final int CODE_RELOAD_DYNAMIC = 0x00000402;     //刷新动态
    public static final int CODE_RELOAD_DYNAMIC_ITEM = 0x00000403;//刷新动态下单条动态
    /**
     * The start and stop loading codes are a pair with consecutive values.
     */
    public static final int CODE_START_LOADING = 0x00000404;      //开启进度条
    public static final int CODE_STOP_LOADING = 0x00000405;       //关闭进度条
    public static final int CODE_PERMISSION_GRANTED = 0x00000406; //获取权限
    /**
     * 0x501 lies outside the 0x400 block and opens its own range.
     */
    public static final int CODE_EMPTY_SHOW_STATE = 0x00000501;   //空视图状态

}

/*
 * Shared constants for the chat screens: string keys for values passed between components, the two
 * conversation-type codes, and integer request and result codes for taking a photo, picking an
 * image, cropping, scanning a code, permissions and choosing a contact or group. The key strings
 * mean nothing beyond matching, so a sender and a receiver must use the same constant rather than
 * a literal.
 */
package app.chat.constants;

public class ChatExtras {

    // ID
    public static final String EXTRA_ID = "extra_id";
    // Group ID
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    //DATA
    public static final String EXTRA_DATA = "extra_data";
    // User ID
    public static final String EXTRA_USER_ID = "extra_user_id";
    // TX User ID
    public static final String EXTRA_TX_CODE = "extra_tx_code";
    /**
     * 群ID
     */
    public static final String EXTRA_TX_GROUP_CODE = "extra_tx_group_code";

    // Title
    public static final String EXTRA_TITLE = "extra_title";
    // Type
    public static final String EXTRA_TYPE_INT = "extra_type_int";
    // Type
    public static final String EXTRA_TYPE_BOOLEAN = "extra_type_boolean";

    // 自定义消息
    public static final String EXTRA_CUSTOM_MESSAGE = "extra_custom_message";

    // 申请的消息
    public static final String EXTRA_APPLY_MESSAGE = "extra_apply_message";

    // 当前申请的界面类型
    public static final String EXTRA_APPLY_FRAGMENT_STATE = "extra_apply_fragment_state";
    /**
     * 聊天类型：单聊
     */
    public static final String CONVERSATION_TYPE_C2C = "1";
    /**
     * 聊天类型：群聊
     */
    public static final String CONVERSATION_TYPE_GROUP = "2";

    /**
     * 二维码结果 内容
     */
    public static final String EXTRA_CODED_CONTENT = "extra_coded_content";
    /**
     * 二维码结果 图片
     */
    public static final String EXTRA_CODED_BITMAP = "extra_coded_bitmap";
    /**
     * 二维码结果 结果
     */
    public static final String EXTRA_CODED_RESULT = "extra_coded_result";
    /**
     * 二维码结果 类型
     */
    public static final String EXTRA_CODED_TYPE = "extra_coded_type";

    /**
     * 拍照 请求码
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 257;

    /**
     * 打开图片 请求码
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 258;

    /**
     * 裁剪 请求码
     */
    public static final int REQUEST_CODE_CROP = 259;

    /**
     * 扫描二维码 请求码
     */
    public static final int REQUEST_CODE_SCAN = 260;
    /**
     * Request codes run from 257 to 261 and then continue at 518 and 519, after the result codes,
     * so no request code here equals any result code here; a new code should keep every value
     * distinct.
     */
    public static final int REQUEST_CODE_PERMISSION = 261;

    /**
     * Result codes take 515 to 517, one each for ok, cancel and error, and a receiver must compare
     * against these same values.
     */
    public static final int RESULT_CODE_OK = 515;
    public static final int RESULT_CODE_CANCEL = 516;
    public static final int RESULT_CODE_ERROR = 517;
    /**
     * 选择联系人
     */
    public static final int REQUEST_CODE_CHOOSE_CONTACT = 518;

    /**
     * 选择群
     */
    public static final int REQUEST_CODE_CHOOSE_GROUP = 519;
}

/*
 * App-wide constants in one companion object: server URLs, conversation and message type strings,
 * notification and RxBus event names, contact-screen modes, member and file type codes, and plugin
 * callback names. sendId and downloadIds are the only mutable members, so they act as process-wide
 * shared state that every caller reads and writes.
 */
package com.gardania.phone.common

class Config {
    companion object{

        /**
         * Retrofit base URL used by ApiClient; Retrofit requires a base URL to end with a slash.
         */
        const val BASE_URL = "https://app.example/"
        const val BASE_FILE_URL = "https://app.example/backend"
        /**
         * Ends with "?" so preview query parameters can be appended directly.
         */
        const val BASE_DOC_PREVIEW_PREFIX_URL = "https://app.example/preview/onlinePreview?"
        const val BASE_FILE_PREFIX_URL = "https://app.example/"
        const val H5_RESOURCE_KEY = "h5-resource-key"
        /**
         * Conversation kinds, compared as plain strings.
         */
        const val CONVERSATION_TYPE_SINGLE = "single"
        const val CONVERSATION_TYPE_GROUP = "group"
        const val CONVERSATION_TYPE_APP = "app"
        /**
         * Message kinds as strings; a change here must match every place that compares against
         * them.
         */
        const val MESSAGE_TYPE_TEXT = "text"
        const val MESSAGE_TYPE_IMAGE = "image"
        const val MESSAGE_TYPE_FILE = "file"
        const val MESSAGE_TYPE_VOICE = "voice"
        const val MESSAGE_TYPE_CAMERA = "camera"
        const val MESSAGE_TYPE_BING = "bing"
        const val MESSAGE_TYPE_EVENT = "event"
        const val MESSAGE_TYPE_CARD = "card"
        const val MESSAGE_TYPE_NEWS = "news"
        const val MESSAGE_TYPE_TIME = "time"
        const val PACKAGE_NAME = "com.gardania.phone"
        const val INSTALLER_PATH = "installerPath"
        const val INSTALLER_PATH_FILE = "installerPath"
        /**
         * Notification keys for loading states and list results.
         */
        const val NOTIFY_IMAGE_MESSAGE_LOADING = "image_loading"
        const val NOTIFY_FILE_MESSAGE_LOADING = "file_loading"
        const val NOTIFY_MESSAGE_LIST_ERROR = "error"
        const val NOTIFY_MESSAGE_LIST_SUCCESS = "success"
        const val NOTIFY_CONTACT_UNCHECKED = "contactUnchecked"
        const val NOTIFY_CONVERSATION_ITEM_REFRESH = "conversationRefresh"
        //contact
        const val CONTACT_SHOW_MODE = 0
        const val CONTACT_SELECT_MODE = 1
        const val CONTACT_ADD_MODE = 2
        const val CONTACT_GROUP_ADD_MEMBER_MODE = 2
        const val KEY_UUID = "key_uuid"
        const val KEY_DEVICE_ID = "key_device_id"
        /**
         * Mutable and starts at 0; any code that changes it changes it for the whole process.
         */
        var sendId: Long = 0
        const val USER_NAME_SUFFIX = "-htkg"
        const val COMMON_ERROR_MESSAGE = "未知错误，请联系管理员"
        /**
         * Starts empty and is a single shared list of Long ids kept for the whole process.
         */
        val downloadIds = mutableListOf<Long>()
        const val SUGGESTION_UPLOAD_PROGRESS = "suggestionUploadProgress"
        //成员类型
        const val MEMBER_TYPE_ADD = 1
        const val MEMBER_TYPE_MEMBER = 2
        const val MEMBER_TYPE_REDUCE = 0
       //rxbus
        const val RXBUS_MESSAGE_RECEIVE = "receiveAMessage"
        const val RXBUS_SEND_MESSAGE_COMPLETE = "sendMessageComplete"
        const val RXBUS_UPDATE_MEMBER_SUCCESS = "addMemberSuccess"
        const val RXBUS_OPEN_SERVICE_ACCOUNT = "openServiceAccount"
        const val RXBUS_CONTACT_BACK = "contactBack"
        const val RXBUS_CONTACT_ADD_NEW = "contactAddNew"
        const val RXBUS_CONTACT_CHECK_CHANGE = "ContactCheckedChange"
        const val RXBUS_REFRESH_GROUP_INFO_OF_MESSAGE_LIST = "refreshGroupInfoOfMessageList"
        const val RXBUS_REFRESH_GROUP_INFO = "refreshGroupInfo"
        const val RXBUS_CONVERSATION_TO_TOP = "changeToTop"
        const val RXBUS_CONVERSATION_TO_TOP_RESULT = "changeToTop"
        const val RXBUS_CONVERSATION_DISTURB = "changeDisturb"
        const val RXBUS_CONVERSATION_LIST_REFRESH = "conversationListRefresh"
        const val RXBUS_SEND_MESSAGE = "sendMessage"
        const val RXBUS_CHANGE_TAB = "changeTab"
        const val RXBUS_USERINFO_CHANGE = "userInfoChange"
        const val RXBUS_USER_LOGOUT = "userLogout"
        /**
         * File type codes run from 1 to 9, with OTHER at 8 and TXT at 9.
         */
        const val FILE_TYPE_WORD = 1
        const val FILE_TYPE_EXCEL = 2
        const val FILE_TYPE_PPT = 3
        const val FILE_TYPE_APK = 4
        const val FILE_TYPE_IMAGE = 5
        const val FILE_TYPE_VIDEO = 6
        const val FILE_TYPE_PDF = 7
        const val FILE_TYPE_OTHER = 8
        const val FILE_TYPE_TXT = 9
        //plugin callback
        const val PLUGIN_CALLBACK_LOCATION = "location"
        const val PLUGIN_CALLBACK_CAMERA = "camera"
    }
}

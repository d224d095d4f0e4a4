/*
 * Decodes the 32-bit rights mask that the server grants a client into read-only boolean fields,
 * one per permission. The constructor stores the mask first and then tests each UR_ constant
 * against it through checkRight. The client-type field compares the whole low nibble, while the
 * other fields test single bits. currentRights builds an instance from FSM.GetRights,
 * DEFAULT_RIGHTS uses a fixed mask, and toString with the binary helper renders the mask bit by
 * bit for logs.
 */
package com.vc.model;

import com.vc.jnilib.FSM;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.utils.log.TraceHelper;

/**
 * Модель разрешений клиента.
 * По умолчанию имеет набор флагов которые включены сервером по умолчанию
 */
public class ClientRights {

    /**
     * Набор разрешений по умолчанию
     */
    public static final ClientRights DEFAULT_RIGHTS = new ClientRights();

    /**
     * PrilaVel - права обычного клиента
     */
    public static final int CLIENT_TYPE_TRUE_CONF	= 0x00000001;
    /**
     * Advisor - Права клиента Advisor
     */
    public static final int CLIENT_TYPE_ADVISOR		= 0x00000002;
    /**
     * Запрещено использовать данное приложение
     */
    public static final int CLIENT_TYPE_FORBIDDEN		= 0x00000000;
    /**
     * Masks the low four bits, which hold the client type as a value compared whole rather than as
     * flags; the UR_ constants below are single bits from bit 4 upward.
     */
    public static final int UR_CLIENT_TYPE			= 0x0000000F;
    public static final int UR_CAN_LOGIN			= 0x00000010;
    
    public static final int UR_COMM_MULTI			= 0x00000020;
    public static final int UR_COMM_PASSWORDMULTI	= 0x00000040;
    public static final int UR_COMM_CREATEMULTI		= 0x00000080;
    
    public static final int UR_COMM_SEARCHEXISTS	= 0x00000100;
    public static final int UR_COMM_EDITAB			= 0x00000200;
    public static final int UR_COMM_BROADCAST		= 0x00000400;
    public static final int UR_COMM_FILETRANSFER	= 0x00000800;
    
    public static final int UR_COMM_WHITEBOARD		= 0x00001000;
    public static final int UR_COMM_SLIDESHOW		= 0x00002000;
    public static final int UR_COMM_UPDATEAB		= 0x00004000;
    public static final int UR_COMM_CALL			= 0x00008000;
    
    public static final int UR_COMM_APPCALLLOG		= 0x00010000;
    public static final int UR_COMM_DSHARING		= 0x00020000;
    public static final int UR_COMM_RECORDING		= 0x00040000;
    public static final int UR_COMM_EDITGROUP		= 0x00080000;
    public static final int UR_COMM_HDVIDEO			= 0x00100000;
    public static final int UR_COMM_CHANGEPASSWORD	= 0x00200000;
    public static final int UR_COMM_DIALER			= 0x00400000;
    public static final int UR_COMM_EDITDIAL		= 0x00800000;

    /**
     * Bits 24 to 27 have no constant here; these two use bits 28 and 29.
     */
    public static final int UR_COMM_MOBILEPROACCOUNT	= 0x10000000;
    public static final int UR_COMM_PROACCOUNT			= 0x20000000;

    private static final String TAG = ClientRights.class.getSimpleName();
    private static final boolean PRINT_LOG = false;
    /**
     * набор флагов с разрешениями
     */
    public final int rights;
    /**
     * Совпадает ли тип клиента (младший ниббл) с типом PrilaVel
     */
    public final boolean validClientType;
    /**
     * Разрешён ли вход на сервер
     */
    public final boolean login;
    /**
     * Each field from here on is true when its single UR_ bit is set. The constructor pairs them,
     * for example editUserNames with UR_COMM_UPDATEAB and ignoreServerCallHistory with
     * UR_COMM_APPCALLLOG.
     */
    public final boolean startMulticonference;
    public final boolean multiconferencePassword;
    public final boolean createMulticonference;
    public final boolean searchFiles;
    public final boolean addOrDeleteContacts;
    public final boolean udpVideoBroadcast;
    public final boolean sendFiles;
    public final boolean useWhiteBoard;
    public final boolean useSlideshow;
    public final boolean editUserNames;
    public final boolean call;
    public final boolean ignoreServerCallHistory;
    public final boolean useDesktopSharing;
    public final boolean recordConference;
    public final boolean editAbGroups;
    public final boolean sendHdVideo;
    public final boolean changePassword;
    public final boolean callToMobileNumbers;
    public final boolean editAbPhoneNumbers;
    public final boolean mobileProAccount;
    public final boolean proAccount;

    public ClientRights(int rightsVal){
        // checkRight reads this field, so it has to be assigned before every other field; assigned
        // later, those checks would test 0.
        rights = rightsVal;
        // Example: 0x12 has low nibble 2, so validClientType is false while login (bit 4) is true.
        // 0x13 also fails, because the nibble must equal 1 exactly.
        validClientType = checkRight(UR_CLIENT_TYPE, CLIENT_TYPE_TRUE_CONF);
        login = checkRight(UR_CAN_LOGIN);
        startMulticonference = checkRight(UR_COMM_MULTI);
        multiconferencePassword = checkRight(UR_COMM_PASSWORDMULTI);
        createMulticonference = checkRight(UR_COMM_CREATEMULTI);
        searchFiles = checkRight(UR_COMM_SEARCHEXISTS);
        addOrDeleteContacts = checkRight(UR_COMM_EDITAB);
        udpVideoBroadcast = checkRight(UR_COMM_BROADCAST);
        sendFiles = checkRight(UR_COMM_FILETRANSFER);
        useWhiteBoard = checkRight(UR_COMM_WHITEBOARD);
        useSlideshow = checkRight(UR_COMM_SLIDESHOW);
        editUserNames = checkRight(UR_COMM_UPDATEAB);
        call = checkRight(UR_COMM_CALL);
        ignoreServerCallHistory = checkRight(UR_COMM_APPCALLLOG);
        useDesktopSharing = checkRight(UR_COMM_DSHARING);
        recordConference = checkRight(UR_COMM_RECORDING);
        editAbGroups = checkRight(UR_COMM_EDITGROUP);
        sendHdVideo = checkRight(UR_COMM_HDVIDEO);
        changePassword = checkRight(UR_COMM_CHANGEPASSWORD);
        callToMobileNumbers = checkRight(UR_COMM_DIALER);
        editAbPhoneNumbers = checkRight(UR_COMM_EDITDIAL);

        mobileProAccount = checkRight(UR_COMM_MOBILEPROACCOUNT);
        proAccount = checkRight(UR_COMM_PROACCOUNT);
    }
    public ClientRights () {
        // The default mask 0x30FFFFF1 has low nibble 1, which gives a valid client type. It also
        // sets bits 4 to 23 and bits 28 and 29, so every flag field defined here comes out true.
        this(0x30FFFFF1);
    }

    /**
     * Traces one mask check: the value, the mask, the masked bits, the expected result and whether
     * they match, which is the same comparison checkRight makes.
     */
    private static void printRightInfo(int rightsValue, int rightMask, int expectedResult) {
        TraceHelper.printTraceMethodName("Rights value    " + toFullBinaryString(rightsValue) + " " + rightsValue);
        TraceHelper.printTraceMethodName("Rights mask     " + toFullBinaryString(rightMask) + " " + rightMask);
        TraceHelper.printTraceMethodName("Rights result   " + toFullBinaryString(rightsValue & rightMask) + " "
                + (rightsValue & rightMask));
        TraceHelper.printTraceMethodName("Expected result " + toFullBinaryString(expectedResult) + " "
                + expectedResult);
        TraceHelper.printTraceMethodName("Check result    " + ((rightsValue & rightMask) == expectedResult));
    }

    /**
     * Left-pads Integer.toBinaryString to 32 digits, so 5 gives 29 zeros followed by 101. Negative
     * values already have 32 digits and are returned unchanged.
     */
    private static String toFullBinaryString(int v) {
        String res = Integer.toBinaryString(v);
        int len = res.length();
        if (res.length() < Integer.SIZE) {
            StringBuilder sb = new StringBuilder(Integer.SIZE);
            final int diff = Integer.SIZE - len;
            for (int i = 0; i < diff; i++) {
                sb.append('0');
            }
            sb.append(res);
            res = sb.toString();
        }
        return res;
    }

    private static JniMethodConvention getJniManager(){
        return VCEngine.getManagers().getAppLogic().getJniManager();
    }

    /**
     * Returns null when FSM.GetRights throws IllegalStateException, so callers must handle a
     * missing result.
     */
    public static ClientRights currentRights()  {
        ClientRights res = null;
        try {
            res =new ClientRights(FSM.GetRights());
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return res;
    }

    private boolean checkRight (int rightMask) {
        return checkRight(rightMask, rightMask);
    }
    /**
     * True when the masked bits equal rightValue exactly. The one-argument form passes the mask as
     * the value, which for a single-bit mask means that bit is set.
     */
    private  boolean checkRight (int rightMask, int rightValue){
        return (rights & rightMask) == rightValue;
    }

    @Override
    public String toString() {
        final String fullBinaryString = toFullBinaryString (rights);
        StringBuilder allBits = new StringBuilder();
        allBits.append("bits:\n");
        // Index i reads the string from its end, so [0] is the least significant bit and the
        // indices match the UR_ bit positions, for example UR_CAN_LOGIN at [4].
        final int offset = fullBinaryString.length() - 1;
        for (int i=0; i<fullBinaryString.length(); i++){
            allBits.append('[').append(i).append("]\t").append(fullBinaryString.charAt( offset - i)).append('\n');
        }
        return "ClientRights [rights=" + rights + ", validClientType="
                + validClientType + ", login=" + login
                + ", startMulticonference=" + startMulticonference
                + ", multiconferencePassword=" + multiconferencePassword
                + ", createMulticonference=" + createMulticonference
                + ", searchFiles=" + searchFiles + ", addOrDeleteContacts="
                + addOrDeleteContacts + ", udpVideoBroadcast="
                + udpVideoBroadcast + ", sendFiles=" + sendFiles
                + ", useWhiteBoard=" + useWhiteBoard + ", useSlideshow="
                + useSlideshow + ", editUserNames=" + editUserNames
                + ", call=" + call + ", ignoreServerCallHistory="
                + ignoreServerCallHistory + ", useDesktopSharing="
                + useDesktopSharing + ", recordConference="
                + recordConference + ", editAbGroups=" + editAbGroups
                + ", sendHdVideo=" + sendHdVideo + ", changePassword="
                + changePassword + ", callToMobileNumbers="
                + callToMobileNumbers + ", editAbPhoneNumbers="
                + editAbPhoneNumbers +", mobileProAccount="+ mobileProAccount +", proAccount="+proAccount+ "\n" + allBits + "]";
    }

}

package com.vc.data.enums;

import com.prilavel.media.R;

public class JniConferenceCreatedResult {

	/**
	 * Server codes are built as severity flag | VSTRCL_CONF | detail. For example, VSTRCL_CONF_OK
	 * = 0x2000|0x80|0x00 = 0x2080, and VSTRCL_CONF_CALL = 0x1080.
	 */
	private static final int VSTRCL_CONF = 0x80;
	private static final int VSTRCL_ERR = 0x10;
	private static final int ERR_RET = 0x1000;
	private static final int ERR_WARN = 0x2000;

	/**
	 * The general values 0..3 cannot collide with server codes, which all exceed 0x1000. Details
	 * stay below 0x80, so they never overlap the VSTRCL_CONF bit.
	 */
	public static enum Values {
		// general values
		NO_ENOUGH_RESOURCES_FOR_CONFERENCE	(0),
		CONFERENCE_CREATED_OK				(1),
		CREATE_ACCESS_DENIED				(2),
		CREATE_HAVE_NO_MONEY				(3),
		
		// VC Server values
		/* OK */
		VSTRCL_CONF_OK(ERR_WARN|VSTRCL_CONF|0x00),
		
		/**
		 * This uses the same detail 0x00 as VSTRCL_CONF_OK. Only the ERR_RET flag separates 0x1080
		 * from 0x2080.
		 */
		VSTRCL_CONF_CALL(ERR_RET|VSTRCL_CONF|0x00),																		/*call not in progress*/
		VSTRCL_CONF_NOTCR(ERR_RET|VSTRCL_CONF|0x01),	/*conference not created*/
		/**
		 * Warning-class codes (OK, NOTEX, SND_FLTR) carry ERR_WARN 0x2000 instead of ERR_RET
		 * 0x1000.
		 */
		VSTRCL_CONF_NOTEX(ERR_WARN|VSTRCL_CONF|0x02),	/*conference not exist*/
		VSTRCL_CONF_ACCDEN(ERR_RET|VSTRCL_CONF|0x03),	/*access to action denied*/
		VSTRCL_CONF_HNOMON(ERR_RET|VSTRCL_CONF|0x04),	/*doesn't have enough money*/
		VSTRCL_CONF_PBUSY(ERR_RET|VSTRCL_CONF|0x05),																	/*participant busy*/
		VSTRCL_CONF_INVP(ERR_RET|VSTRCL_CONF|0x06),																		/*invite participant failed*/
		VSTRCL_CONF_PNOTAV(ERR_RET|VSTRCL_CONF|0x07),																	/*participant is not available*/
		VSTRCL_CONF_REJBYPART(ERR_RET|VSTRCL_CONF|0x08),																/*rejected by participant*/
		VSTRCL_CONF_CONFBUSY(ERR_RET|VSTRCL_CONF|0x09),	/* try change conference while another proceed*/
		VSTRCL_CONF_INVCONF(ERR_RET|VSTRCL_CONF|0x0A),	/*if inviting and try invite not in VNet*/
		VSTRCL_CONF_EXPIRED(ERR_RET|VSTRCL_CONF|0x0B),
		VSTRCL_CONF_ACCEPTREJ(ERR_RET|VSTRCL_CONF|0x0C),																/*Accept conference was rejected*/
		VSTRCL_CONF_NOT_STARTED(ERR_RET|VSTRCL_CONF|0x0D),
		
		VSTRCL_CONF_LOCALBUSY(ERR_RET|VSTRCL_CONF|0x0E),																	/*sending/accept conferences are disabled*/
		VSTRCL_CONF_NAMEUSED(ERR_RET|VSTRCL_CONF|0x0F),																	/*conference with same name already exist*/
		VSTRCL_CONF_INVMULTI(ERR_RET|VSTRCL_CONF|0x10),																	/*invalid multicast, try to set A2A con / not enough*/
		VSTRCL_CONF_INVPARAM(ERR_RET|VSTRCL_CONF|0x11),																	/*invalid parameter, may be string is to long*/
		VSTRCL_CONF_ONLINELIMIT(ERR_RET|VSTRCL_CONF|0x12),
		VSTRCL_CONF_PASSREQ(ERR_RET|VSTRCL_CONF|0x13),/* password required to access conference */
		VSTRCL_CONF_PASSWRONG(ERR_RET|VSTRCL_CONF|0x14),/* incorrect password to access conference */
		VSTRCL_CONF_NOFRIEND(ERR_RET|VSTRCL_CONF|0x15),
		VSTRCL_CONF_BADRATING(ERR_RET|VSTRCL_CONF|0x16),
		VSTRCL_CONF_USERTIMEOUT(ERR_RET|VSTRCL_CONF|0x17), /* Request to join timeout */
		VSTRCL_CONF_IAM_HOST(ERR_RET|VSTRCL_CONF|0x20),
		VSTRCL_CONF_SND_FLTR(ERR_WARN|VSTRCL_CONF|0x30),
		
		VSTRCL_CONF_INVITEREPLY(ERR_RET|VSTRCL_CONF|0x40),
		;
		
	    private final int value;
	     
	    Values(int v) {
	            this.value = v;
	    }
	    
	    /**
	     * Unmatched ids fall back to NO_ENOUGH_RESOURCES_FOR_CONFERENCE, so any unknown server
	     * code shows the no-resources message.
	     */
	    public static Values getType(int id) {
	            try {
	                    for (Values type : Values.values()) {
	                            if (type.toInt() == id)
	                                    return type;
	                    }	                 
	            } catch (Exception e) { 
	                    return NO_ENOUGH_RESOURCES_FOR_CONFERENCE; 
	            }
	            return NO_ENOUGH_RESOURCES_FOR_CONFERENCE;
	    }
	     
	     
		public int toInt() { return this.value; }
		
	    
	    /**
	     * Returns 0 for results that have no message of their own, so callers must treat 0 as "no
	     * string resource". The general and server variants of one result share a string.
	     */
	    public int getDescriptionResId(){
	    	switch(this){
				case VSTRCL_CONF_INVPARAM:
					return R.string.conf_create_invalid_conf_id;
				case NO_ENOUGH_RESOURCES_FOR_CONFERENCE:
				case VSTRCL_CONF_NOTCR:
					return R.string.conf_create_no_resources;
				case VSTRCL_CONF_NOTEX:
					return R.string.conf_create_no_exist;
				case VSTRCL_CONF_ACCDEN:
				case CREATE_ACCESS_DENIED:
					return R.string.conf_create_access_denied;
				case VSTRCL_CONF_HNOMON:
				case CREATE_HAVE_NO_MONEY:
					return R.string.conf_create_no_money;
				case VSTRCL_CONF_INVCONF:
					return R.string.conf_create_invalid_conf;
				case VSTRCL_CONF_CONFBUSY:
					return R.string.conf_create_busy;
				case VSTRCL_CONF_EXPIRED:
					return R.string.conf_create_expired;
				case VSTRCL_CONF_ACCEPTREJ:
					return R.string.conf_create_deleted;
				case VSTRCL_CONF_NOT_STARTED:
					return R.string.conf_create_not_started;
				case CONFERENCE_CREATED_OK:
				case VSTRCL_CONF_OK:			
				case VSTRCL_CONF_IAM_HOST:
				case VSTRCL_CONF_SND_FLTR:
				case VSTRCL_CONF_CALL:
				case VSTRCL_CONF_PBUSY:
				case VSTRCL_CONF_INVP:
				case VSTRCL_CONF_LOCALBUSY:			
				case VSTRCL_CONF_NAMEUSED:
				case VSTRCL_CONF_REJBYPART:
				case VSTRCL_CONF_PNOTAV:
				case VSTRCL_CONF_INVMULTI:
				case VSTRCL_CONF_INVITEREPLY:
				case VSTRCL_CONF_ONLINELIMIT:
				case VSTRCL_CONF_PASSREQ:
				case VSTRCL_CONF_PASSWRONG:
				case VSTRCL_CONF_NOFRIEND:
				case VSTRCL_CONF_BADRATING:
				case VSTRCL_CONF_USERTIMEOUT:
				default:
					return 0;
	    	}
	    }
	}
}

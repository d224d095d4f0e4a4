/*
 * Holds one phone entry of a contact: an id string, the number, its type converted from an int
 * code with PhoneType.toType, and an editable flag; all fields are set only in the constructor.
 */
package com.vc.data.contacts;

import com.vc.data.enums.PhoneType;

public class PhoneInfo
{
	private final String mTelephoneUUID;
	private final String mPhone;
	private final PhoneType mType;
	//service fields
	private boolean mEditable;

	public PhoneInfo(String telephoneUUID, String phone, int type, boolean isEditable)
	{
		mTelephoneUUID = telephoneUUID;
		mPhone = phone;
		mType = PhoneType.toType(type);
		mEditable = isEditable;
	}

	public String GetUUID()
	{
		return mTelephoneUUID;
	}

	public String GetPhone()
	{
		return mPhone;
	}

	public PhoneType GetType()
	{
		return mType;
	}

	public boolean IsEditable()
	{
		return mEditable;
	}
}

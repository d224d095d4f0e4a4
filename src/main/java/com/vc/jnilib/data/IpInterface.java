/*
 * Takes a one-time snapshot of a java.net.NetworkInterface: name, multicast and up flags, an
 * interface index, a type code and a set of address strings, all read through getters. The
 * constructor infers the broadcast type from any broadcast address on a non-loopback interface and
 * otherwise falls back to point-to-point. For IPv6 link-local addresses it uses the scope id both
 * as the address suffix and as the index.
 */
package com.vc.jnilib.data;

import android.os.Build;

import com.vc.utils.log.AppLogger;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class IpInterface {
	public enum IfType
	{
		p2p(0),
		tunnel(1),
		broadcast(2),
		other(3);

		private final int value;

		IfType(int v)
		{
			value = v;
		}

		/**
		 * Unknown ids map to other; for example, getType(9) returns other.
		 */
		public static IfType getType(int id)
		{
			for(IfType t : IfType.values())
			{
				if(t.toInt() == id)
					return t;
			}

			return other;
		}

		public int toInt()
		{
			return value;
		}
	}

	private static final String TAG = IpInterface.class.getSimpleName();

	private String m_name;
	private boolean m_canMulticast = false;
	private int m_ifIndex = -1;
	private IfType m_type = IfType.other;
	private Set<String> m_ipAddressList;
	private boolean m_isUp=false;

	IpInterface()
	{
	}

	IpInterface(NetworkInterface intf)
	{
		m_name = intf.getName();

		// Stays false if the flag queries throw, so such an interface can still be typed
		// broadcast.
		boolean is_loopback = false;
		try{
			m_canMulticast = intf.supportsMulticast();
			m_isUp = intf.isUp();
			is_loopback = intf.isLoopback();
		}
		catch(SocketException ex)
		{
			m_canMulticast = false;
			m_isUp = false;
		}

		// Below KitKat the index starts as -1 and may be filled from a link-local scope id below.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			m_ifIndex = intf.getIndex();
		else
			m_ifIndex = -1;

		m_ipAddressList = new HashSet<String>();

		Iterator<InterfaceAddress> itaddr = intf.getInterfaceAddresses().iterator();
		while (itaddr.hasNext()) {
			InterfaceAddress iaddr = itaddr.next();
			if(iaddr == null)
				continue;

			InetAddress addr = iaddr.getAddress();

			if(!is_loopback)
			{
				// This check runs before the null-address skip, so an entry with only a broadcast
				// address still marks the type.
				InetAddress baddr = iaddr.getBroadcast();
				if(baddr != null)
				{
					if(m_type == IfType.other)
						m_type = IfType.broadcast;
				}
			}

			if(addr == null)
				continue;

			String straddr = addr.getHostAddress();
			if(addr instanceof Inet6Address)
			{
				// Drops any textual zone suffix so link-local entries can be rebuilt with the
				// numeric scope id; for example, fe80::1%wlan0 becomes fe80::1, then fe80::1%3 for
				// scope 3.
				int index = straddr.indexOf('%');
				if(index > 0)
					straddr = straddr.substring(0, index);

				if(addr.isLinkLocalAddress())
				{
					int scopeId = ((Inet6Address)addr).getScopeId();
					// On a mismatch the scope id wins over getIndex, and the mismatch is logged.
					if(m_ifIndex < 0)
						m_ifIndex = scopeId;
					else if(m_ifIndex != scopeId)
					{
						AppLogger.e(TAG, "Iface " + m_name + " index " + m_ifIndex + " ip " + straddr + " scopeId " + scopeId);
						m_ifIndex = scopeId;
					}

					StringBuilder sb = new StringBuilder(straddr);
					sb.append('%').append(scopeId);
					straddr = sb.toString();
				}
			}

			// Set storage collapses duplicate address strings.
			m_ipAddressList.add(straddr);
		}

		if(m_type == IfType.other)
		{
			try {
				if (intf.isPointToPoint())
					m_type = IfType.p2p;
			}
			catch(SocketException e)
			{
				//do nothing
			}
		}
	}

	public boolean CanMulticast()
	{
		return m_canMulticast;
	}

	public int GetIfIndex()
	{
		return m_ifIndex;
	}

	public int GetType()
	{
		return m_type.toInt();
	}

	public int GetIpCount()
	{
		return m_ipAddressList.size();
	}

	public String GetName(){return m_name;}

	public boolean IsUp(){return m_isUp;}

	/**
	 * The index follows HashSet iteration order, not the order in which addresses were found; an
	 * out-of-range index gives an empty string.
	 */
	public String GetIpAddress(int addrIndex)
	{
		if(addrIndex < 0 || addrIndex >= m_ipAddressList.size())
			return "";

		return m_ipAddressList.toArray(new String[m_ipAddressList.size()])[addrIndex];
	}

	public void setIfIndex(int index)
	{
		m_ifIndex = index;
	}
}

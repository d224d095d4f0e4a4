/*
 * Builds a list of IpInterface snapshots for the network interfaces the system reports and gives
 * each a non-negative index. getIfCount and getIfByIndex read the list built by the last
 * gatherIfList call.
 */
package com.vc.jnilib.data;

import com.vc.utils.log.AppLogger;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IpInterfaceInfo {
	private List<IpInterface> m_interfaceList = null;

	private static final String TAG = IpInterfaceInfo.class.getSimpleName();

	public int gatherIfList()
	{
		// The list object is reused and cleared, so earlier IpInterface objects stay valid but are
		// no longer listed.
		if(m_interfaceList == null)
			m_interfaceList = new ArrayList<IpInterface>();
		else
			m_interfaceList.clear();

		try{
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while(en.hasMoreElements())
			{
				NetworkInterface intf = en.nextElement();
				if(intf != null)
				{
					m_interfaceList.add(new IpInterface(intf));
				}
			}

			Set<Integer> usedIndexes = new HashSet<Integer>();
			boolean updateIfaceList = false;
			for( IpInterface iface : m_interfaceList )
			{
				int ufi = iface.GetIfIndex();
				if(ufi < 0)
					updateIfaceList = true;
				else
					usedIndexes.add(ufi);
			}

			// give interfaces without an index the lowest free ones
			if(updateIfaceList)
			{
				// Fills the lowest unused indexes in list order; for example, with {1, 2} used,
				// two unindexed interfaces get 0 and 3.
				int nextIndex = 0;
				for(IpInterface iface : m_interfaceList)
				{
					if(iface.GetIfIndex() < 0)
					{
						while(usedIndexes.contains(nextIndex))
							nextIndex++;
						iface.setIfIndex(nextIndex++);
					}
				}
			}
		}
		catch(SocketException ex)
		{
			// On failure, the count returned covers only the interfaces added before the
			// exception.
			AppLogger.i("Sysyem.out","(error retrieving network interface list)");
		}

		return m_interfaceList.size();
	}

	public int getIfCount()
	{
		return m_interfaceList.size();
	}

	public IpInterface getIfByIndex(int index)
	{
		// An out-of-range index returns a fresh default IpInterface rather than null.
		if(index < 0 || index >= m_interfaceList.size())
			return new IpInterface();

		return m_interfaceList.get(index);
	}
}

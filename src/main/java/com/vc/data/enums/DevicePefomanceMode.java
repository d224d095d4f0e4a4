package com.vc.data.enums;

import com.vc.hwlib.DeviceInfo;
import com.vc.utils.log.AppLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum DevicePefomanceMode {

	/** 
	 * mode is unknown
	 */
	UNKNOWN (0),

	/**  
	 * CPU frequency is less than 1 GHz
	 */ 
	LOW_FREQUENCY(1),

	/** 
	 * CPU has no NEON instructions
	 */ 
	NO_NEON (2),

	/** 
	 * CPU has NEON instructions but a single core
	 */ 
	SINGLE_CORE (3),

	/** 
	 * CPU has NEON instructions and multiple cores
	 */
	MULTI_CORE (4),
	
	;
	
	private final int value;

	DevicePefomanceMode(int val) {
		this.value = val;	
	}

	/** get default mode
	 * @return mode
	 */
	public static DevicePefomanceMode getDefault(){
		int cores = DeviceInfo.getNumCores();
		boolean neon = DeviceInfo.isNeonCPU();
		String strFr = DeviceInfo.readCPUFrequencyMax();

		// Takes the first integer in the text. If there is none, freq stays 0 and the mode becomes
		// LOW_FREQUENCY. A number beyond the long range makes parseLong throw.
		Pattern p = Pattern.compile("-?\\d+");  // regex for any digits
		Matcher m = p.matcher(strFr);  // get a matcher object
		long freq = 0;
		if(m.find()){
			freq = Long.parseLong(m.group());
		}

	    // convert to MHz
		long freqMHz = freq/1000;
		
		// The reading is treated as kHz, so "1512000" gives 1512 MHz. Frequency is tested before
		// NEON, so this method never returns UNKNOWN.
		DevicePefomanceMode mode = UNKNOWN;
		if (freqMHz < 1000)
			mode = DevicePefomanceMode.LOW_FREQUENCY;
		else if  (neon) {
			if (cores > 1)
				mode = DevicePefomanceMode.MULTI_CORE;
			else
				mode = DevicePefomanceMode.SINGLE_CORE;
		}
		else
			mode = DevicePefomanceMode.NO_NEON;

		AppLogger.d(DevicePefomanceMode.class.getSimpleName(), (neon ? "neon" : "no neon" )
				+ " CPU current frequency = " + freqMHz + "MHz, " + "cores = "+cores + " mode = "+ mode);
		
		return mode;
	}

	public static DevicePefomanceMode getType(int id) {
		for (DevicePefomanceMode type : DevicePefomanceMode.values()) {
			if (type.toInt() == id) {
				return type;
			}
		}
		return UNKNOWN;
	}


	public int toInt() { return this.value; }
}

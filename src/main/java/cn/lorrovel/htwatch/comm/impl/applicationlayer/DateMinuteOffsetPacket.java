/*
 * Converts between a 4-byte packed date with minute of day and epoch milliseconds, using the same
 * bit layout as the date in the sync record header. One constructor decodes received bytes, the
 * other encodes a time to send. The packet holds only year, month, day, hour and minute, so
 * seconds and milliseconds are lost on the way out. getTime returns the calendar's millisecond
 * time and getPacket returns the byte form.
 */
package cn.lorrovel.htwatch.comm.impl.applicationlayer;

import java.util.GregorianCalendar;

public class DateMinuteOffsetPacket {
	private byte[] mPacket;
	private GregorianCalendar mCalendar;
	
	private static final int TIMER_HEADER_LENGTH = 4;
	
	/**
	 * Needs at least 4 bytes or throws IllegalArgumentException; extra bytes are kept but unused,
	 * and the array itself is held, not copied.
	 */
	public DateMinuteOffsetPacket(byte[] rawData) {
		mPacket = rawData;
		if(mPacket == null || mPacket.length < TIMER_HEADER_LENGTH) {
			throw new IllegalArgumentException();
		}
		
		mCalendar = new GregorianCalendar();
		
		int year = (mPacket[0] & 0x7E) >> 1;
		int month = ((mPacket[0] & 0x01) << 3) | ((mPacket[1] >> 5) & 0x07);
		int day = (mPacket[1] & 0x1F);//后五位
		
//		time code: 当天的分钟数
		int timeCode = ((mPacket[2] & 0xFF) << 8) | (mPacket[3] & 0xFF);
		
		mCalendar.set(GregorianCalendar.YEAR, year + 2000);
		mCalendar.set(GregorianCalendar.MONTH, month - 1);//转化 1-12月到 0-11月
		mCalendar.set(GregorianCalendar.DAY_OF_MONTH, day);
		mCalendar.set(GregorianCalendar.HOUR_OF_DAY, timeCode / 60);
		mCalendar.set(GregorianCalendar.MINUTE, timeCode % 60);
		mCalendar.set(GregorianCalendar.SECOND, 0);
		mCalendar.set(GregorianCalendar.MILLISECOND, 0);
	}
	
	/**
	 * getTime returns timeInMillis unchanged, while the packet only keeps it to the minute.
	 */
	public DateMinuteOffsetPacket(long timeInMillis) {
		mCalendar = new GregorianCalendar();
		mCalendar.setTimeInMillis(timeInMillis);
		if(mCalendar == null) {
			throw new IllegalArgumentException();
		}
		
		int year = mCalendar.get(GregorianCalendar.YEAR) - 2000;
		int month = mCalendar.get(GregorianCalendar.MONTH) + 1;//转化 0-11月到 1-12月
		int day = mCalendar.get(GregorianCalendar.DAY_OF_MONTH);
		int timeCode = mCalendar.get(GregorianCalendar.HOUR_OF_DAY) * 60 + mCalendar.get(GregorianCalendar.MINUTE);
		
		mPacket = new byte[TIMER_HEADER_LENGTH];
		// Year offset goes in bits 7-1 and the month's bit 3 in bit 0; the byte cast drops
		// anything higher.
		mPacket[0] = (byte) ((year << 1) | (month >> 3) & 0xFF);
		// The cast keeps the month's low three bits in bits 7-5, above the five day bits.
		mPacket[1] = (byte) ((month << 5) | day & 0xFF);
		mPacket[2] = (byte) (timeCode >> 8 & 0xFF);
		mPacket[3] = (byte) (timeCode & 0xFF);
	}
	
	public byte[] getPacket() {
		return mPacket;
	}
	
	public long getTime() {
		return mCalendar.getTimeInMillis();
	}
	
}

package com.zalrinor.channelmanager.timewidget;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	/** The default min value */
	private static final int DEFAULT_MIN = 0;
	
	/** The default max value */
	public static final int DEFAULT_MAX = 9;
	
	/** The format string */
	private String format;
	
	/** The wheel min value **/
	private int minV;
	
	/** The wheel max value **/
	private int maxV;
	
	
	/**
	 * Default constructor
	 */
	public NumericWheelAdapter() {
		this(DEFAULT_MIN, DEFAULT_MAX);
	}
	
	/**
	 * Constructor
	 * @param minV the wheel min value
	 * @param maxV the wheel max value
	 */
	public NumericWheelAdapter(int minV, int maxV) {
		this(minV, maxV, null);
	}
	
	/**
	 * Constructor
	 * @param minV the wheel min value
	 * @param maxV the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(int minV, int maxV, String format) {
		this.minV = minV;
		this.maxV = maxV;
		this.format = format;
	}

	/**
	 * The range is inclusive, so the default 0..9 gives 10 items.
	 */
	public int getItemsCount() {
		return maxV - minV + 1;
	}

	/**
	 * An index outside 0..count-1 yields null rather than an exception.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minV + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	/**
	 * Gives the character width of the widest value. A negative minimum adds one for the minus
	 * sign, so -5..12 gives 2 + 1 = 3.
	 */
	public int getMaximumLength() {
		int max = Math.max(Math.abs(maxV), Math.abs(minV));
		int maxLen = Integer.toString(max).length();
		if (minV < 0) {
			maxLen++;
		}
		return maxLen;
	}
}

/*
 * Holds one slot's id, type, name and path. The single constructor takes all four, each can be
 * changed later through its setter, and nothing is validated.
 */
package com.zalrinor.database;

public class DeviceSlot {

	private int slotId;
	private int slotType;
	private String slotName;
	private String slotPath;
	
	/**
	 * Arguments are taken in the order id, type, name, path.
	 */
	public DeviceSlot(int slotId, int slotType,String slotName,String slotPath)
	{
		this.slotId = slotId;
		this.slotType = slotType;
		this.slotName =slotName;
		this.slotPath = slotPath;
	}

	public int getSlotId() {
		return slotId;
	}

	public void setSlotId(int slotId) {
		this.slotId = slotId;
	}
	
	public void setSlotName(String slotName)
	{
		this.slotName = slotName;
	}
	
	public int getSlotType() {
		return slotType;
	}

	public void setSlotType(int slotType) {
		this.slotType = slotType;
	}

	public void setSlotPath(String slotPath) {
		this.slotPath = slotPath;
	}
	
	public String getSlotName() {
		return slotName;
	}

	public String getSlotPath()
	{
		return slotPath;
	}


}

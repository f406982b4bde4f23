/*
 * Plain result holder that carries the outcome of a business operation from the business layer to
 * its listeners; the fields are set one by one and nothing is validated.
 */
package com.belvira.icontrol.businesslogic;

/**
 * Result of a business operation, handed to the IOperateListener listeners: the connection id it
 * came from, what was done (type), whether it worked, its data and, for the config-version query,
 * whether a version came back.
 */
public class OperateResultBase {
	private int id;
	/**
	 * Defaults to nothing, so a result whose type is never set reports that value instead of null.
	 */
	private OperateType type = OperateType.nothing;
	private boolean success;
	private Object data;
	/**
	 * Has only a setter; false unless the config-version path sets it.
	 */
	private boolean version;

	public void setId(int id) {
		this.id = id;
	}

	public OperateType getType() {
		return type;
	}

	public void setType(OperateType type) {
		this.type = type;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setVersion(boolean version) {
		this.version = version;
	}
}

/*
 * A technician's work record on a service entity. It holds clock-in, clock-out, start and end
 * dates as Strings, a status, a total time, the login id, user name and User object. Only the
 * clock dates and status can be set through methods.
 */
package com.selvimex.domain.serviceentity;

import com.selvimex.domain.auth.User;
import java.io.Serializable;

public class ServiceEntityTech implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Dates are Strings with no parsing, so their format depends on whoever fills them.
	 */
	private String clockInDate;
	private String clockOutDate;
	private String endDate;
	private String loginId;
	private String startDate;
	private String status;
	/**
	 * A Long with only a getter; it is not computed here from the clock-in and clock-out dates.
	 */
	private Long totalTime;
	private User user;
	private String userName;

	public String getClockInDate() {
		return clockInDate;
	}

	public void setClockInDate(String clockInDate) {
		this.clockInDate = clockInDate;
	}

	public String getClockOutDate() {
		return clockOutDate;
	}

	public void setClockOutDate(String clockOutDate) {
		this.clockOutDate = clockOutDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getTotalTime() {
		return totalTime;
	}

	public User getUser() {
		return user;
	}

	public String getUserName() {
		return userName;
	}
}

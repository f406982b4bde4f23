/*
 * Holds a calendar time as six plain ints, filled either by setters or in one step from an
 * android.text.format.Time.
 */
package com.belvira.icontrol.jsonentities;

import android.text.format.Time;

/**
 * Controller clock. month is counted from 1 (January = 1), the other fields are as shown on a clock.
 */
public class JsonArgsTime {
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	/**
	 * Leaves every field 0, so month reads 0, which is not a valid month when counting from 1.
	 */
	public JsonArgsTime(){}

	/**
	 * Time.month counts from 0, so one is added here.
	 */
	public JsonArgsTime(Time time) {
		this.year = time.year;
		this.month = time.month + 1;
		// Time names the day of the month monthDay; it is copied as is, as are hour, minute and
		// second, so 31 March 14:05:09 gives month 3, day 31, hour 14.
		this.day = time.monthDay;
		this.hour = time.hour;
		this.minute = time.minute;
		this.second = time.second;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public int getMinute() {
		return minute;
	}
	public void setMinute(int minute) {
		this.minute = minute;
	}
	public int getSecond() {
		return second;
	}
	public void setSecond(int second) {
		this.second = second;
	}
}

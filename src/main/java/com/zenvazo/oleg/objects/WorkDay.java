package com.zenvazo.oleg.objects;

import java.util.Date;

public class WorkDay {

	public int id;
	public float time;
	public Date dayPayroll; 		// Дата
	public TypeDay typeDay; 		// Тип дня
	public String comment;
	public double receivedPayment;
	
	public WorkDay(int id, int day, int month, int year, int typeId, String typeName, double typeAmount, int typeColor,  float time, String comment, double receivedPayment) {
		super();
		this.id = id;
		this.dayPayroll = new Date();
		// Deprecated Date setters: the year counts from 1900 and the month from 0, and the time of
		// day stays at the current time. Today's day is set to 1 first, so a 31st cannot roll a
		// shorter month over into the next.
		this.dayPayroll.setDate(1);
		this.dayPayroll.setYear(year);
		this.dayPayroll.setMonth(month);
		this.dayPayroll.setDate(day);
		this.time = time;
		this.comment = comment;
		// Each call builds its own TypeDay from the separate type fields.
		this.typeDay = new TypeDay(typeId, typeName, typeAmount, typeColor);
		this.receivedPayment = receivedPayment;
	}
	
	public WorkDay(int id, Date dayPayroll, int typeId, String typeName, double typeAmount, int typeColor, float time, String comment, double receivedPayment) {
		super();
		this.id = id;
		// Keeps the caller's Date object itself, so later changes to it change this day.
		this.dayPayroll = dayPayroll;
		this.time = time;
		this.comment = comment;
		this.typeDay = new TypeDay(typeId, typeName, typeAmount, typeColor);
		this.receivedPayment = receivedPayment;
	}
	
	public WorkDay(int id, int day, int month, int year, TypeDay typeDay, float time, String comment, double receivedPayment) {
		super();
		this.id = id;
		this.dayPayroll = new Date();
		this.dayPayroll.setDate(1);
		this.dayPayroll.setYear(year);
		this.dayPayroll.setMonth(month);
		this.dayPayroll.setDate(day);
		this.time = time;
		this.comment = comment;
		// The TypeDay is shared, not copied, so edits to it show in every WorkDay holding it.
		this.typeDay = typeDay;
		this.receivedPayment = receivedPayment;
	}

	
	public WorkDay(int id, Date dayPayroll, TypeDay typeDay, float time, String comment, double receivedPayment) {
		super();
		this.id = id;
		this.dayPayroll = dayPayroll;
		this.time = time;
		this.comment = comment;
		this.typeDay = typeDay;
		this.receivedPayment = receivedPayment;
	}

}

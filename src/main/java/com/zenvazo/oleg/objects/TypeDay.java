/*
 * Holds one day type for WorkDay, with its constructor copying four values into public, mutable
 * fields.
 */
package com.zenvazo.oleg.objects;

public class TypeDay {
	
	public int id;
	public String name;
	public double amount;
	public int color;
	
	public TypeDay(int id, String name, double amount, int color) {
		super();
		this.id = id;
		this.name = name;
		this.amount = amount;
		this.color = color;
	}
	
}

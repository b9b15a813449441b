/*
 * Plain holder of public strings for a named content entry and its button.
 */
package com.telvero.APPuntidianatomia.promo.model;

public class DescriptionDetails 
{
	public String Name;
	public String ButtonText;
	public String Content;
	public String ContentImageName;
	public String ContentImageFrame;
	public String BtnImageName;
	
	
}

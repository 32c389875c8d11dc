/*
 * Plain holder for one car entry: resource, id, label, ad flag.
 */
package com.jallador.profile;

public class MapCarItem {
	public String carResource;
	public String carId;
	public String carLabel;
	public boolean isAd;
}

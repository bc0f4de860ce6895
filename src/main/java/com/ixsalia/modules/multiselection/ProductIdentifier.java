/*
 * An immutable-looking key for a picked product that combines the product id with its warehouse,
 * for use in hash maps and serialized state. equals and hashCode both work on String.valueOf of
 * the two fields, so they stay consistent, including when a field is null.
 */
package com.ixsalia.modules.multiselection;

/**
 * Key of a picked product: the product id together with the warehouse it is taken from.
 */
public final class ProductIdentifier implements java.io.Serializable {
	public String productId;
	public String warehouseId;

	public ProductIdentifier(String productId, String warehouseId) {
		this.productId = productId;
		this.warehouseId = warehouseId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductIdentifier)) {
			return false;
		}
		ProductIdentifier other = (ProductIdentifier) o;
		// A null field compares as the text "null", so null and the string "null" count as equal.
		return String.valueOf(productId).equals(String.valueOf(other.productId))
				&& String.valueOf(warehouseId).equals(String.valueOf(other.warehouseId));
	}

	@Override
	public int hashCode() {
		// Example: product "12" in warehouse "3" hashes as "12#3". The fields are public, and
		// changing them while the object is a map key makes it unfindable.
		return (String.valueOf(productId) + "#" + String.valueOf(warehouseId)).hashCode();
	}

	@Override
	public String toString() {
		return productId + "#" + warehouseId;
	}
}

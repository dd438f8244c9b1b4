/*
 * Holds one product entry: a name and ProductModel fixed at construction, a price set there but
 * changeable, a quantity starting at zero, and boxed discount and tax that stay null until
 * assigned. Parcelable is declared, with CREATOR supplied by a shared ParcelCreator.
 */
package com.garbevo.takuin.app.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.garbevo.takuin.app.model.ProductModel;

import unnamed.ParcelCreator;

public class ProductLine implements Parcelable {
   public static final Creator<ProductLine> CREATOR = new ParcelCreator((byte) 18);
   public final String name;
   public final ProductModel model;
   public Double discount;
   public Double tax;
   public double quantity;
   public double price;

   public ProductLine(String name, ProductModel model, double price) {
      this.name = name;
      this.model = model;
      this.price = price;
   }

   @Override
   public final int describeContents() {
      return 0;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
   }
}

package com.alvotia.internal;

public final class BooleanPair2 {
   public final boolean first;
   public final boolean second;

   public BooleanPair2(boolean first, boolean second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final String toString() {
      return super.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof BooleanPair2)) {
         return false;
      } else {
         BooleanPair2 pair = (BooleanPair2)other;
         if (this.first != pair.first) {
            return false;
         }
         return this.second == pair.second;
      }
   }

   @Override
   public final int hashCode() {
      int result = (this.first ? 1 : 0) * 31;
      return result + (this.second ? 1 : 0);
   }
}

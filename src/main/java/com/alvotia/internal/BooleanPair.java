package com.alvotia.internal;

public final class BooleanPair {
   public final boolean firstFlag;
   public final boolean secondFlag;


   public BooleanPair(boolean firstFlag, boolean secondFlag) {
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
   }

   @Override
   public final String toString() {
      // Falls back to Object's identity-based text, so two equal pairs still print differently.
      return super.toString();
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof BooleanPair)) {
         return false;
      } else {
         BooleanPair pair = (BooleanPair)other;
         if(this.firstFlag != pair.firstFlag) {
            return false;
         } else {
            return this.secondFlag == pair.secondFlag;
         }
      }
   }

   @Override
   public final int hashCode() {
      int first;
      if(this.firstFlag) {
         first = 1;
      } else {
         first = 0;
      }

      // Each flag maps to 0 or 1 and they are combined as first*31+second, so (true,false) gives
      // 31 and (false,true) gives 1, which keeps all four pairs distinct.
      int result = first * 31;
      int second;
      if(this.secondFlag) {
         second = 1;
      } else {
         second = 0;
      }

      return result + second;
   }
}

/*
 * Orders Comparable values: direction 0 compares a to b, and any other direction swaps the
 * arguments to give descending order. reversed toggles between the two shared instances. Kotlin's
 * checkNotNull rejects a null argument before compareTo runs.
 */
package app.sort;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ComparableOrder implements Comparator {
   public static final ComparableOrder NATURAL_ORDER = new ComparableOrder(0);
   public static final ComparableOrder REVERSE_ORDER = new ComparableOrder(1);
   public final int direction;

   public ComparableOrder(int direction) {
      this.direction = direction;
   }

   @Override
   public final int compare(Object a, Object b) {
      // Every direction other than 0 takes the default branch. For example, direction 1 with a=2
      // and b=5 returns 5.compareTo(2), which is positive, so 5 sorts first.
      switch (this.direction) {
         case 0:
            Comparable comparableA = (Comparable)a;
            Comparable comparableB = (Comparable)b;
            Intrinsics.checkNotNull(comparableA, "a");
            Intrinsics.checkNotNull(comparableB, "b");
            return comparableA.compareTo(comparableB);
         default:
            Comparable comparableA1 = (Comparable)a;
            Comparable comparableB1 = (Comparable)b;
            Intrinsics.checkNotNull(comparableA1, "a");
            Intrinsics.checkNotNull(comparableB1, "b");
            return comparableB1.compareTo(comparableA1);
      }
   }

   @Override
   public final Comparator reversed() {
      // Returns a shared constant instead of wrapping this comparator, so a direction outside 0
      // and 1 reverses to NATURAL_ORDER.
      switch (this.direction) {
         case 0:
            return REVERSE_ORDER;
         default:
            return NATURAL_ORDER;
      }
   }
}

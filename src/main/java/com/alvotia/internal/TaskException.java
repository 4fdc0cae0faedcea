/*
 * Base checked exception that keeps its message in its own field, with two concrete cases: a call
 * made on the main thread and a failed task execution.
 */
package com.alvotia.internal;

import androidx.camera.camera2.internal.StringAndListSteps;

public abstract class TaskException extends Exception {
   public final String message;


   public TaskException(String message) {
      super(message);
      this.message = message;
   }

   /**
    * The int argument is ignored and only selects this overload.
    */
   public TaskException(String message, int marker) {
      this(message);
   }

   @Override
   public final String getMessage() {
      return this.message;
   }

   public static final class MainThreadException extends TaskException {
      public MainThreadException() {
         // The default text goes through the reason constructor, so it gets the same prefix as a
         // caller-supplied reason.
         this("You must not call this method from the main thread.");
      }

      public MainThreadException(String reason) {
         // The reason is combined with the "Reason: " prefix through StringAndListSteps.concat
         // before it reaches the base class.
         super(StringAndListSteps.concat("Reason: ", reason), 0);
      }
   }

   public static final class TaskExecutionException extends TaskException {
      public TaskExecutionException() {
         // Delegates to the reason constructor, so the default text is also prefixed.
         this("An error occurred during the task execution.");
      }

      public TaskExecutionException(String reason) {
         super(StringAndListSteps.concat("Reason: ", reason), 0);
      }
   }
}

/*
 * Elapsed-time clock in whole seconds. pause records a moment, and the next update moves startTime
 * forward by the paused span, so paused time is not counted. A total of 125 seconds reads as 2
 * minutes and 5 seconds.
 */
package unnamed;

public final class Renderer
{
   private long startTime = 0;
   private long elapsedTime = 0;
   private long pauseTime = 0;

   public void start()
   {
      startTime = System.currentTimeMillis();
      elapsedTime = 0;
   }

   public void update()
   {
      if (0 < pauseTime)
      {
         startTime += (System.currentTimeMillis() - pauseTime);
         pauseTime = 0;
      }
      elapsedTime = (System.currentTimeMillis() - startTime) / 1000;
   }

   public void pause()
   {
      pauseTime = System.currentTimeMillis();
   }

   public long getSeconds()
   {
      return elapsedTime % 60;
   }

   public long getMinutes()
   {
      return elapsedTime / 60;
   }
}

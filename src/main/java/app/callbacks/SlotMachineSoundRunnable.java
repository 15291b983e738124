/*
 * Plays the generic win sound once after refreshing the slot machine sound manager's volume, using
 * that volume for both channels. Playback uses priority 1, no loop and normal rate, and is skipped
 * when canPlaySound is false. Exceptions are printed.
 */
package app.callbacks;

import app.ads2.SoundManager;

import com.welritia.spades.SlotMachine;

public class SlotMachineSoundRunnable implements Runnable {

   public final SlotMachine machine;

   public SlotMachineSoundRunnable(SlotMachine machine) {
      this.machine = machine;
   }

   @Override
   public void run() {
      SoundManager soundManager = SlotMachine.getSoundManager(this.machine);
      soundManager.updateVolume();

      try {
         if(soundManager.canPlaySound()) {
            SoundManager.soundPool.play(SoundManager.genericWinSoundId, soundManager.volume, soundManager.volume, 1, 0, 1.0F);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

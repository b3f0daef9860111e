/*
 * Keeps the game's settings and progress in the record store "Boy" as three records: 1 holds the
 * sound flag, 2 holds the effects flag, and 3 holds a binary snapshot of this object's fields plus
 * fields of midlet.game. save writes the three records in id order through writeRecord, and load
 * reads them back, handing record 3 to expand. serializeState and expand must write and read
 * exactly the same fields in the same order and widths, or every value after the first mismatch
 * comes back wrong. midlet.game must already exist before either runs, since both reach straight
 * into its fields.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameStore {
 /**
  * Stored inverted: save writes byte 1 when this is false (sound on) and 0 when it is true, and
  * load maps only byte 1 back to false.
  */
 public boolean soundOff;
    private boolean effectsOff;
    public boolean gameInProgress;
    public int highScore;
    private Skelton midlet;

    public boolean newGame;
    public volatile boolean stopped;
   
    public GameStore(Skelton m) {
        midlet = m;
    }

    /**
     * Builds the snapshot for record 3 as a fixed 50-byte layout: 4 (highScore) + 2 booleans + 8
     * (four shorts) + 11 booleans + 12 (three ints) + 5 (five bytes) + 8 (the long) = 50. Returns
     * null if writing fails.
     */
    private byte[] serializeState() {
      ByteArrayOutputStream baos = null;
        DataOutputStream outLoadGame = null;
        try {
            baos = new ByteArrayOutputStream();
            outLoadGame = new DataOutputStream(baos);
            outLoadGame.writeInt(highScore);
            
            outLoadGame.writeBoolean(gameInProgress);
            outLoadGame.writeBoolean(newGame);
            // writeShort keeps only the low 16 bits, so a coordinate outside -32768..32767 reads
            // back as a different number.
            outLoadGame.writeShort(midlet.game.boyX);
            outLoadGame.writeShort(midlet.game.boyY);
            outLoadGame.writeShort(midlet.game.flowerThrowX);
            outLoadGame.writeShort(midlet.game.flowerThrowY);
            outLoadGame.writeBoolean(midlet.game.flowerThrown);
            outLoadGame.writeBoolean(midlet.game.movingLeft);
            outLoadGame.writeBoolean(midlet.game.movingRight);
            outLoadGame.writeBoolean(midlet.game.flowerDelivered);
            outLoadGame.writeBoolean(midlet.game.obstacleHit);
            outLoadGame.writeBoolean(midlet.game.tryAgainPending);
            outLoadGame.writeBoolean(midlet.game.leftPressed);
            outLoadGame.writeBoolean(midlet.game.rightPressed);
            outLoadGame.writeBoolean(midlet.game.lostLevel);
            outLoadGame.writeBoolean(midlet.game.levelCompleted);
            outLoadGame.writeBoolean(midlet.game.gameCompleted);
            outLoadGame.writeInt(midlet.game.hitObstacleIndex);
            outLoadGame.writeInt(midlet.game.score);
            outLoadGame.writeInt(midlet.game.timeLeft);
            // writeByte keeps only the low 8 bits, so these five values must stay in -128..127; a
            // level of 300, for example, is stored as 300 & 0xFF = 44 and reads back as 44.
            outLoadGame.writeByte(midlet.game.hitFrame);
            outLoadGame.writeByte(midlet.game.tryAgainTicks);
            outLoadGame.writeByte(midlet.game.level);
            outLoadGame.writeByte(midlet.game.lives);
            outLoadGame.writeByte(midlet.game.animFrame);
            outLoadGame.writeLong(midlet.game.lastSecondTime);
           
            System.out.println("in comm to var main aaya ============ ");
            // The finally block still runs after this return and closes both streams. The byte
            // array is taken first, while the stream is still open.
            return baos.toByteArray();
        } catch (Exception e) {
            System.out.println("compdb  " + e);
        } finally {
            try {
                outLoadGame.close();
            } catch (Exception e2) {
            }
            try {
                baos.close();
            } catch (Exception e2) {
                System.out.println("compdb  " + e2);
            }
        }
        // Reached only after an exception. writeRecord then throws on in.length, its generic catch
        // prints it, and record 3 is left as it was.
        return null;
       
    }

    /**
     * A record whose id is past the store's count is appended, and the store assigns the next id
     * itself; save writes ids 1, 2, 3 in that order, so a partial store gets its missing records.
     */
    private void writeRecord(RecordStore r, byte[] in, int recordToUpdate) {
        try {
            //By this time 'r' is an opened instance, so no need to check.
            if (recordToUpdate > r.getNumRecords()) {
                r.addRecord(in, 0, in.length);
            } else {
                r.setRecord(recordToUpdate, in, 0, in.length);
            }
        } catch (RecordStoreNotFoundException rsnfe) {

                System.out.println("Ex1 in insertData for id=" + recordToUpdate);
        } catch (Exception ex) {

                System.out.println("Ex2 in insertData for id=" + recordToUpdate + " " + ex);
        }
    }

    /**
     * Opens (creating if absent) the store, writes the sound and effects flags, then the snapshot.
     * Any exception from opening or closing the store ends the call silently.
     */
    public final void save() {
        RecordStore r;
        try {
            r = RecordStore.openRecordStore("Boy", true);

            // The same one-byte array is reused for records 1 and 2. This works because each
            // writeRecord call stores its bytes before the array is changed for the next record.
            byte[] in = new byte[1];
            //Saving order important: sound, effects and game state
            if (soundOff == false) {
                in[0] = 1;
            } else {
                in[0] = 0;
            }
            writeRecord(r, in, 1);

            if (effectsOff == false) {
                in[0] = 1;
            } else {
                in[0] = 0;
            }
            writeRecord(r, in, 2);

            //Field order must match expand()
            byte[] saveData = serializeState();
            // Writing id 3 last keeps the append rule in writeRecord correct: on an empty store,
            // ids 1, 2 and 3 are appended in turn and receive exactly those ids.
            writeRecord(r, saveData, 3);

            r.closeRecordStore();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Restores settings and the snapshot from the store. A store with fewer than three records is
     * treated as a first run: the flags are reset to sound and effects on, no game in progress and
     * newGame true, and save is called to fill in the missing records. highScore and the game
     * fields then keep their current values, which is what save writes.
     */
    public final void load() {
         
              
            RecordStore r;
        try {
            r = RecordStore.openRecordStore("Boy", true);
            int numRecords = (r.getNumRecords());
            
            if (numRecords < 3) {
                // The store is closed before save reopens it, so this call does not stay nested
                // inside another open.
                r.closeRecordStore();
                newGame = true;
                gameInProgress = soundOff = effectsOff = false;
                this.save();
                return;
            }
            byte[] sound = r.getRecord(1);

            // Any value other than 1, including a corrupted byte, turns sound off.
            if (sound[0] == 1) {
                soundOff = false;
            } else {
                soundOff = true;
            }

            
            byte[] effects = r.getRecord(2);
            if (effects[0] == 1) {
                effectsOff = false;
            } else {
                effectsOff = true;
            }

            
            byte[] loadData = r.getRecord(3);
            // Overwrites this object's fields and the game's fields with the saved snapshot,
            // including newGame and gameInProgress.
            expand(loadData);

            
              r.closeRecordStore();
            
           
        } 
        
       
        catch (Exception e) {
         

            // Any failure leaves whatever fields were already assigned. The store stays open if
            // the failure came after openRecordStore.
            return;
        }
        
    }

     /**
      * Reads record 3 back in the order serializeState wrote it. If the data is shorter than 50
      * bytes, the read that runs past the end throws and is swallowed, so fields read before it
      * hold new values and the rest keep their old ones.
      */
     private void expand(byte[] data) {
        DataInputStream inLoadGame = null;

        try {
            inLoadGame = new DataInputStream(new ByteArrayInputStream(data));
            highScore = inLoadGame.readInt();
            
            gameInProgress = inLoadGame.readBoolean();
            newGame=inLoadGame.readBoolean();
            midlet.game.boyX =inLoadGame.readShort();
            midlet.game.boyY=inLoadGame.readShort();
            midlet.game.flowerThrowX=inLoadGame.readShort();
            midlet.game.flowerThrowY=inLoadGame.readShort();
            midlet.game.flowerThrown=inLoadGame.readBoolean();
            midlet.game.movingLeft=inLoadGame.readBoolean();
            midlet.game.movingRight=inLoadGame.readBoolean();
            midlet.game.flowerDelivered=inLoadGame.readBoolean();
            midlet.game.obstacleHit=inLoadGame.readBoolean();
            midlet.game.tryAgainPending=inLoadGame.readBoolean();
            midlet.game.leftPressed=inLoadGame.readBoolean();
            midlet.game.rightPressed=inLoadGame.readBoolean();
            midlet.game.lostLevel=inLoadGame.readBoolean();
            midlet.game.levelCompleted=inLoadGame.readBoolean();
            midlet.game.gameCompleted=inLoadGame.readBoolean();
            midlet.game.hitObstacleIndex=inLoadGame.readInt();
            midlet.game.score=inLoadGame.readInt();
            midlet.game.timeLeft=inLoadGame.readInt();
            midlet.game.hitFrame=inLoadGame.readByte();
            midlet.game.tryAgainTicks=inLoadGame.readByte();
            midlet.game.level=inLoadGame.readByte();
            midlet.game.lives=inLoadGame.readByte();
            midlet.game.animFrame=inLoadGame.readByte();
            midlet.game.lastSecondTime=inLoadGame.readLong();
          
             System.out.println("in expand to var main aaya ============ ");
           
        } catch (Exception e) {
        } finally {
            try {
                inLoadGame.close();
            } catch (Exception e) {
            }
           
        }

    }

}

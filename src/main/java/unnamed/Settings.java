/*
 * Holds five high-score records and a difficulty, stored as one record in the "ESCAPE" record
 * store. The constructor fills sorted defaults, then load replaces them only if a stored record
 * reads in full. insert, replacePlaceholder and setDifficulty each call save. The format is the
 * difficulty int followed by five SaveRecord writes, which load reads back in that order. Failures
 * in load or save are swallowed, leaving the values in memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Settings
{
   /**
    * Always five entries, kept highest score first after every change.
    */
   private SaveRecord[] entries;

   public Settings()
   {
      entries = new SaveRecord[5];

      entries[0] = new SaveRecord(Strings.getString("HIGHSCORE_1"),300);
      entries[1] = new SaveRecord(Strings.getString("HIGHSCORE_2"),353);
      entries[2] = new SaveRecord(Strings.getString("HIGHSCORE_3"),432);
      entries[3] = new SaveRecord(Strings.getString("HIGHSCORE_4"),500);
      entries[4] = new SaveRecord(Strings.getString("HIGHSCORE_5"),1000);

      sortEntries(entries);

      load();
   }

   /**
    * Entries are sorted highest first. This is true if any entry is strictly below the score, so a
    * tie does not qualify.
    */
   public boolean qualifies(final int score)
   {
      int loop = 0;
      // Stops at the first entry below the score. With 1000, 500, 432, 353 and 300, a score of 300
      // passes all five and gives false; 301 stops at index 4 and gives true.
      for (loop = 0; loop < entries.length && entries[loop].score >= score; loop++)
      {
      }

      if (loop != entries.length)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Replaces the lowest entry when it is lower than the new score.
    */
   public void insert(final SaveRecord record)
   {
      int index = -1;
      for (int loop = 0; loop < entries.length; loop++)
      {
         // Picks the smallest entry below the new score. With a lowest of 300 and a new 400, slot
         // 4 is replaced. On equal lowest scores, the first index found is kept.
         if (entries[loop].score < record.score && (-1 == index || entries[loop].score < entries[index].score))
         {
            index = loop;
         }
      }

      if (-1 != index)
      {
         entries[index] = record;
         sortEntries(entries);
      }
      // Saves even when no entry was replaced.
      save();
   }

   public void replacePlaceholder(final SaveRecord record)
   {
      for (int loop = 0; loop < entries.length; loop++)
      {
         // Every entry named "new" gets its own copy of the record.
         if ("new".equals(entries[loop].playerName))
         {
            SaveRecord record1;
            record1 = new SaveRecord(record.playerName, record.score);
            entries[loop] = record1;

         }
      }

      sortEntries(entries);
      save();
   }

   public void setDifficulty(final int difficulty)
   {
      this.difficulty = difficulty;
      save();
   }

   public SaveRecord getEntry(final int position)
   {
      return entries[position];
   }

   /**
    * Starts at 1 and keeps that value until load or setDifficulty changes it.
    */
   public int difficulty = 1;

   private void save()
   {
      try
      {
         // save creates the store if needed, while load opens it without creating, so a missing
         // store leaves the defaults.
         final RecordStore recordStore = RecordStore.openRecordStore("ESCAPE", true, RecordStore.AUTHMODE_PRIVATE, true);
         try
         {
            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            try
            {
               final DataOutputStream dataStream = new DataOutputStream(byteStream);
               try
               {
                  dataStream.writeInt(difficulty);

                  for (int loop = 0; loop < entries.length; loop++)
                  {
                     entries[loop].write(dataStream);
                  }

                  // Streams are closed before toByteArray; a ByteArrayOutputStream still returns
                  // its bytes after close.
                  dataStream.close();
               } catch (final IOException exception)
               {
                  dataStream.close();
                  throw exception;
               }

               byteStream.close();
            } catch (final IOException exception)
            {
               byteStream.close();
               throw exception;
            }

            final RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);

            try
            {
               final byte[] data = byteStream.toByteArray();
               // Only the first record is rewritten; a record is added only when the store is
               // empty, so the store holds one record.
               if (enumeration.hasNextElement())
               {
                  recordStore.setRecord(enumeration.nextRecordId(), data, 0, data.length);
               }
               else
               {
                  recordStore.addRecord(data, 0, data.length);
               }

               enumeration.destroy();
            } catch (final Exception exception)
            {
               enumeration.destroy();
               throw exception;
            }

            recordStore.closeRecordStore();
         } catch (final RecordStoreException exception)
         {
            recordStore.closeRecordStore();
         }
      } catch (final Exception exception)
      {
      }
   }

   private void load()
   {
      try
      {
         final RecordStore recordStore = RecordStore.openRecordStore("ESCAPE", false, RecordStore.AUTHMODE_PRIVATE, false);
         try
         {
            RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);

            try
            {
               // On an empty store nextRecord throws; the store is closed and the defaults stay.
               final ByteArrayInputStream byteStream = new ByteArrayInputStream(enumeration.nextRecord());
               try
               {
                  // Destroyed and nulled at once, so the outer handler does not destroy it a
                  // second time.
                  enumeration.destroy();
                  enumeration = null;

                  final DataInputStream dataStream = new DataInputStream(byteStream);
                  try
                  {
                     final int difficulty = dataStream.readInt();

                     // Read into a fresh array, and entries and difficulty are assigned only after
                     // all five records parse, so a short read changes nothing.
                     final SaveRecord[] records = new SaveRecord[5];
                     for (int loop = 0; loop < records.length; loop++)
                     {
                        records[loop] = new SaveRecord(dataStream);
                     }

                     sortEntries(records);
                     entries = records;
                     this.difficulty = difficulty;

                     dataStream.close();
                  } catch (final IOException exception)
                  {
                     dataStream.close();
                     throw exception;
                  }

                  byteStream.close();
               } catch (final Exception exception)
               {
                  byteStream.close();
                  throw exception;
               }
            } catch (final Exception exception)
            {
               if(null != enumeration)
               {
                  enumeration.destroy();
               }
               throw exception;
            }

            recordStore.closeRecordStore();
         } catch (final Exception exception)
         {
            recordStore.closeRecordStore();
         }
      } catch (final Exception exception)
      {
      }
   }

   /**
    * Swaps for every pair i, j where records[i] is higher, which leaves the array in descending
    * order. [1, 2] becomes [2, 1], and equal scores are never swapped.
    */
   private void sortEntries(final SaveRecord[] records)
   {
      for (int i = 0; i < records.length; i++)
      {
         for (int j = 0; j < records.length; j++)
         {
            if (records[i].score > records[j].score)
            {
               final SaveRecord temp = records[i];
               records[i] = records[j];
               records[j] = temp;
            }
         }
      }
   }
}

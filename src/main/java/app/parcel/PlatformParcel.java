/*
 * Adapts an Android Parcel to VersionedParcel's field-by-field format. On write, setOutputField
 * writes a placeholder size and then the field id, and closeField later back-patches that size
 * with the field's full byte length, so each field is a size, an id and then its payload. On read,
 * readField walks header to header inside the window from start to end, jumping readPosition
 * forward by each stored size until it reaches the requested id. Sub-parcels share the same Parcel
 * and method caches but keep their own window and bookkeeping.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;
import androidx.versionedparcelable.VersionedParcel;

import app.util.text.StringHelper;

import java.lang.reflect.Method;

public class PlatformParcel extends VersionedParcel {
   public final Parcel parcel;
   public final int end;
   public final String prefix;
   /**
    * Position of each field's size slot, keyed by field id; a repeated id overwrites the earlier
    * position.
    */
   public final SparseIntArray offsets = new SparseIntArray();
   /**
    * Id of the field being written, or -1 before the first setOutputField, in which case
    * closeField does nothing.
    */
   public int markerIndex = -1;
   public final int start;
   /**
    * Absolute position of the next header to read; it starts at start and only moves forward, by
    * each header's size.
    */
   public int readPosition;
   /**
    * Id from the last header read; it is -1 until readField reads one, so no real field id can
    * match before that.
    */
   public int currentTag;

   public PlatformParcel(Parcel p) {
      this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
   }

   public PlatformParcel(Parcel parcel, int start, int end, String prefix, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
      super(readCache, writeCache, parcelizerCache);
      // readPosition is set to start just below; the -1 here matters only for currentTag.
      this.readPosition = this.currentTag = -1;
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.readPosition = start;
      this.prefix = prefix;
   }

   @Override
   public void closeField() {
      // Example: a field whose slot is at 100 and whose data ends at 120 gets 20 written at 100, a
      // length that covers its own 8 header bytes and matches the jump readField makes.
      if (this.markerIndex >= 0) {
         int offset = this.offsets.get(this.markerIndex);
         int position = this.parcel.dataPosition();
         this.parcel.setDataPosition(offset);
         this.parcel.writeInt(position - offset);
         // Restores the write position so later data goes after this field instead of over it.
         this.parcel.setDataPosition(position);
      }

   }

   @Override
   public VersionedParcel createSubParcel() {
      // If nothing has been read, the sub-parcel's window runs to this parcel's end; otherwise it
      // ends at readPosition, which after a successful readField is the end of the current field.
      return new PlatformParcel(this.parcel, this.parcel.dataPosition(), this.readPosition == this.start ? this.end : this.readPosition, StringHelper.appendPair(new StringBuilder(), prefix, "  "), this.mReadCache, this.mWriteCache, this.mParcelizerCache);
   }

   @Override
   public boolean readBoolean() {
      // Any nonzero int reads as true, matching writeBoolean's 1 or 0.
      return this.parcel.readInt() != 0;
   }

   @Override
   public byte[] readByteArray() {
      int length = this.parcel.readInt();
      // A negative length, which writeByteArray writes for null, yields null; a length of zero
      // yields an empty array.
      if (length < 0) {
         return null;
      } else {
         byte[] bytes = new byte[length];
         this.parcel.readByteArray(bytes);
         return bytes;
      }
   }

   @Override
   public CharSequence readCharSequence() {
      return (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
   }

   @Override
   public boolean readField(int fieldId) {
      // readPosition never moves back, so a field whose header lies before it is not found by a
      // later call.
      while(this.readPosition < this.end) {
         if (this.currentTag == fieldId) {
            return true;
         }

         if (String.valueOf(this.currentTag).compareTo(String.valueOf(fieldId)) > 0) {
            return false;
         }

         // Seeks to the next header and reads its size and id, then moves readPosition past the
         // whole field; the data position is left at that field's payload, ready for the typed
         // reads.
         this.parcel.setDataPosition(this.readPosition);
         int size = this.parcel.readInt();
         this.currentTag = this.parcel.readInt();
         this.readPosition += size;
      }

      // At the window's end, returns true only if the last header read carries the requested id.
      return this.currentTag == fieldId;
   }

   @Override
   public int readInt() {
      return this.parcel.readInt();
   }

   @Override
   public <T extends Parcelable> T readParcelable() {
      // Resolves the Parcelable's class with this class's own class loader.
      return this.parcel.readParcelable(PlatformParcel.class.getClassLoader());
   }

   @Override
   public String readString() {
      return this.parcel.readString();
   }

   @Override
   public void setOutputField(int fieldId) {
      // Closing first back-patches the previous field's size before a new header begins.
      this.closeField();
      this.markerIndex = fieldId;
      this.offsets.put(fieldId, this.parcel.dataPosition());
      // Placeholder size, overwritten by closeField once the field's length is known.
      this.parcel.writeInt(0);
      this.parcel.writeInt(fieldId);
   }

   @Override
   public void writeBoolean(boolean val) {
      this.parcel.writeInt(val ? 1 : 0);
   }

   @Override
   public void writeByteArray(byte[] b) {
      if (b != null) {
         this.parcel.writeInt(b.length);
         this.parcel.writeByteArray(b);
      } else {
         // -1 stands for null so that readByteArray can return null again.
         this.parcel.writeInt(-1);
      }

   }

   @Override
   public void writeCharSequence(CharSequence in) {
      TextUtils.writeToParcel(in, this.parcel, 0);
   }

   @Override
   public void writeInt(int val) {
      this.parcel.writeInt(val);
   }

   @Override
   public void writeParcelable(Parcelable p) {
      this.parcel.writeParcelable(p, 0);
   }

   @Override
   public void writeString(String val) {
      this.parcel.writeString(val);
   }
}

package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.material.badge.BadgeState;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.SingleDateSelector;
import com.google.android.material.internal.ParcelableSparseBooleanArray;
import com.google.android.material.internal.ParcelableSparseIntArray;
import com.google.firebase.Timestamp;
import com.google.firebase.messaging.RemoteMessage;
import com.garbevo.takuin.app.db.ProductLine;
import com.garbevo.takuinsharedlib.db.PermissionRow;
import com.garbevo.takuinsharedlib.print.StringPrintTask;
import com.garbevo.takuinsharedlib.print.TestPrintTask;

import java.util.Locale;

public final class ParcelCreator implements android.os.Parcelable.Creator {
   public static final ParcelCreator ITEM_CREATOR = new ParcelCreator((byte)1);
   public final byte kind;

   public ParcelCreator(byte kind) {
      this.kind = kind;
   }

   @Override
   public final Object[] newArray(int size) {
      byte kind = this.kind;
      switch(kind) {
      case 0:
         return new PermissionRow[size];
      case 1:
         return new ApiMetadata[size];
      case 2:
         return new ActivityResult[size];
      case 3:
         return new BadgeState.State[size];
      case 4:
         return new DateValidatorPointBackward[size];
      case 5:
         return new DateValidatorPointForward[size];
      case 6:
         return new IntentSenderRequest[size];
      case 7:
         return new MediaBrowserCompat.MediaItem[size];
      case 8:
         return new MediaDescriptionCompat[size];
      case 9:
         return new MediaMetadataCompat[size];
      case 10:
         return new MediaSessionCompat.QueueItem[size];
      case 11:
         return new Parcelable[size];
      case 12:
         return new MediaSessionCompat.Token[size];
      case 13:
         return new ParcelImpl[size];
      case 14:
         return new ParcelableSparseBooleanArray[size];
      case 15:
         return new ParcelableSparseIntArray[size];
      case 16:
         return new ParcelableVolumeInfo[size];
      case 17:
         return new PlaybackStateCompat[size];
      case 18:
         return new ProductLine[size];
      case 19:
         return new RangeDateSelector[size];
      case 20:
         return new RatingCompat[size];
      case 21:
         return new RemoteMessage[size];
      case 22:
         return new android.support.v4.os.ResultReceiver[size];
      case 23:
         return new SingleDateSelector[size];
      case 24:
         return new StringPrintTask[size];
      case 25:
         return new TestPrintTask[size];
      case 26:
         return new Timestamp[size];
      case 27:
         return new BitmapTeleporter[size];
      case 28:
         return new ClientIdentity[size];
      default:
         return new ModuleAvailabilityResponse[size];
      }
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      byte kind = this.kind;
      int first = 0;
      String text = null;
      ParcelFileDescriptor descriptor = null;
      Bundle bundle = null;
      ComplianceOptions options = null;
      ResultReceiverCallback callback = null;
      Object result = null;
      switch(kind) {
      case 0: {
         BaseBundle source = parcel.readBundle(ParcelCreator.class.getClassLoader());
         if (source != null) {
            String module = source.getString("m_module");
            String name = source.getString("m_name");
            boolean editable = source.getBoolean("m_edit");
            boolean available = source.getBoolean("m_available");
            boolean visible = source.getBoolean("m_visible");
            String resourceNameId = source.getString("m_resourceNameId");
            PermissionRow row = new PermissionRow(0);
            result = row;
            row.module = module;
            row.available = available;
            row.visible = visible;
            row.edit = editable;
            row.name = name;
            row.resourceNameId = resourceNameId;
         }
         return result;
      }
      case 1:
         return ApiMetadata.CREATOR.createFromParcel(parcel);
      case 2:
         return ActivityResult.CREATOR.createFromParcel(parcel);
      case 3:
         return BadgeState.State.CREATOR.createFromParcel(parcel);
      case 4: {
         long point = parcel.readLong();
         return DateValidatorPointBackward.before(point);
      }
      case 5: {
         long point = parcel.readLong();
         return DateValidatorPointForward.from(point);
      }
      case 6: {
         Parcelable parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
         IntentSender sender = (IntentSender)parcelable;
         Intent intent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
         int flagsMask = parcel.readInt();
         int flagsValues = parcel.readInt();
         return new IntentSenderRequest(sender, intent, flagsMask, flagsValues);
      }
      case 7:
         return MediaBrowserCompat.MediaItem.CREATOR.createFromParcel(parcel);
      case 8:
         return MediaDescriptionCompat.CREATOR.createFromParcel(parcel);
      case 9:
         return MediaMetadataCompat.CREATOR.createFromParcel(parcel);
      case 10:
         return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel);
      case 11:
         // the wrapper class is package-private; this hands back the framework receiver it wraps
         return ResultReceiver.CREATOR.createFromParcel(parcel);
      case 12: {
         Parcelable inner = parcel.readParcelable(null);
         return MediaSessionCompat.Token.fromToken(inner);
      }
      case 13:
         return ParcelImpl.CREATOR.createFromParcel(parcel);
      case 14: {
         int count = parcel.readInt();
         SparseBooleanArray array = new ParcelableSparseBooleanArray(count);
         int[] keys = new int[count];
         boolean[] values = new boolean[count];
         parcel.readIntArray(keys);
         parcel.readBooleanArray(values);
         for (; first < count; first++) {
            array.put(keys[first], values[first]);
         }
         return array;
      }
      case 15: {
         int count = parcel.readInt();
         SparseIntArray array = new ParcelableSparseIntArray(count);
         int[] keys = new int[count];
         int[] values = new int[count];
         parcel.readIntArray(keys);
         parcel.readIntArray(values);
         for (; first < count; first++) {
            array.put(keys[first], values[first]);
         }
         return array;
      }
      case 16:
         return ParcelableVolumeInfo.CREATOR.createFromParcel(parcel);
      case 17:
         return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
      case 18:
         return null;
      case 19:
         return RangeDateSelector.CREATOR.createFromParcel(parcel);
      case 20:
         return RatingCompat.CREATOR.createFromParcel(parcel);
      case 21: {
         int end = SafeParcelReader.validateObjectHeader(parcel);
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char)header != '\u0002') {
               SafeParcelReader.skipUnknownField(parcel, header);
               continue;
            }
            bundle = SafeParcelReader.createBundle(parcel, header);
            result = bundle;
         }
         SafeParcelReader.ensureAtEnd(parcel, end);
         return new RemoteMessage(bundle);
      }
      case 22:
         return android.support.v4.os.ResultReceiver.CREATOR.createFromParcel(parcel);
      case 23:
         return SingleDateSelector.CREATOR.createFromParcel(parcel);
      case 24: {
         StringPrintTask task = new StringPrintTask(parcel);
         task.content = parcel.readString();
         task.label = parcel.readString();
         return task;
      }
      case 25:
         return new TestPrintTask(parcel);
      case 26: {
         long seconds = parcel.readLong();
         int nanoseconds = parcel.readInt();
         return new Timestamp(seconds, nanoseconds);
      }
      case 27:
         return BitmapTeleporter.CREATOR.createFromParcel(parcel);
      case 28: {
         int end = SafeParcelReader.validateObjectHeader(parcel);
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char)header;
            if (field != '\u0001') {
               if (field != '\u0002') {
                  SafeParcelReader.skipUnknownField(parcel, header);
                  continue;
               }
               text = SafeParcelReader.createString(parcel, header);
               result = text;
               continue;
            }
            first = SafeParcelReader.readInt(parcel, header);
         }
         SafeParcelReader.ensureAtEnd(parcel, end);
         return new ClientIdentity(first, text);
      }
      default: {
         int end = SafeParcelReader.validateObjectHeader(parcel);
         int second = 0;
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char)header;
            if (field != '\u0001') {
               if (field != '\u0002') {
                  SafeParcelReader.skipUnknownField(parcel, header);
                  continue;
               }
               second = SafeParcelReader.readInt(parcel, header);
               continue;
            }
            first = SafeParcelReader.readBoolean(parcel, header) ? 1 : 0;
         }
         SafeParcelReader.ensureAtEnd(parcel, end);
         return new ModuleAvailabilityResponse(first != 0, second);
      }
      }
   }
}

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
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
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
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.material.badge.BadgeState$State;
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
         return new BadgeState$State[size];
      case 4:
         return new DateValidatorPointBackward[size];
      case 5:
         return new DateValidatorPointForward[size];
      case 6:
         return new IntentSenderRequest[size];
      case 7:
         return new MediaBrowserCompat$MediaItem[size];
      case 8:
         return new MediaDescriptionCompat[size];
      case 9:
         return new MediaMetadataCompat[size];
      case 10:
         return new MediaSessionCompat$QueueItem[size];
      case 11:
         return new MediaSessionCompat$ResultReceiverWrapper[size];
      case 12:
         return new MediaSessionCompat$Token[size];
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
            row.editable = editable;
            row.name = name;
            row.resourceNameId = resourceNameId;
         }
         return result;
      }
      case 1: {
         int dataPosition = parcel.dataPosition();
         ApiMetadata metadata;
         if (parcel.readInt() == -204102970) {
            int end = StringUtils.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
               int header = parcel.readInt();
               char field = (char)header;
               if (field != '\u0001') {
                  if (field != '\u0002') {
                     StringUtils.skipUnknownField(parcel, header);
                     continue;
                  }
                  first = StringUtils.readBoolean(parcel, header) ? 1 : 0;
                  continue;
               }
               options = (ComplianceOptions)StringUtils.createParcelable(parcel, header, ComplianceOptions.CREATOR);
               result = options;
            }
            StringUtils.ensureAtEnd(parcel, end);
            metadata = new ApiMetadata(options, first != 0);
         } else {
            dataPosition -= 4;
            parcel.setDataPosition(dataPosition);
            metadata = ApiMetadata.n;
         }
         return metadata;
      }
      case 2:
         return new ActivityResult(parcel);
      case 3: {
         BadgeState$State state = new BadgeState$State(0);
         state.u = 255;
         state.w = -2;
         state.x = -2;
         state.y = -2;
         state.F = Boolean.TRUE;
         state.b = parcel.readInt();
         state.e = (Integer)parcel.readSerializable();
         state.i = (Integer)parcel.readSerializable();
         state.n = (Integer)parcel.readSerializable();
         state.q = (Integer)parcel.readSerializable();
         state.r = (Integer)parcel.readSerializable();
         state.s = (Integer)parcel.readSerializable();
         state.t = (Integer)parcel.readSerializable();
         state.u = parcel.readInt();
         state.v = parcel.readString();
         state.w = parcel.readInt();
         state.x = parcel.readInt();
         state.y = parcel.readInt();
         state.A = parcel.readString();
         state.B = parcel.readString();
         state.C = parcel.readInt();
         state.E = (Integer)parcel.readSerializable();
         state.G = (Integer)parcel.readSerializable();
         state.H = (Integer)parcel.readSerializable();
         state.I = (Integer)parcel.readSerializable();
         state.J = (Integer)parcel.readSerializable();
         state.K = (Integer)parcel.readSerializable();
         state.L = (Integer)parcel.readSerializable();
         state.O = (Integer)parcel.readSerializable();
         state.M = (Integer)parcel.readSerializable();
         state.N = (Integer)parcel.readSerializable();
         state.F = (Boolean)parcel.readSerializable();
         state.z = (Locale)parcel.readSerializable();
         state.P = (Boolean)parcel.readSerializable();
         state.Q = (Integer)parcel.readSerializable();
         return state;
      }
      case 4: {
         long point = parcel.readLong();
         return new DateValidatorPointBackward(point);
      }
      case 5: {
         long point = parcel.readLong();
         return new DateValidatorPointForward(point);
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
         return new MediaBrowserCompat$MediaItem(parcel);
      case 8: {
         Object framework = MediaDescription.CREATOR.createFromParcel(parcel);
         if (framework != null) {
            MediaDescription description = (MediaDescription)framework;
            String mediaId = description.getMediaId();
            CharSequence title = description.getTitle();
            CharSequence subtitle = description.getSubtitle();
            CharSequence descriptionText = description.getDescription();
            Bitmap iconBitmap = description.getIconBitmap();
            Uri iconUri = description.getIconUri();
            Bundle extras = description.getExtras();
            Uri mediaUri;
            if (extras != null) {
               MediaSessionHelper.ensureClassLoader(extras);
               mediaUri = (Uri)extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
            } else {
               mediaUri = null;
            }
            if (mediaUri != null) {
               if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                     && extras.size() == 2) {
                  extras = null;
               } else {
                  extras.remove("android.support.v4.media.description.MEDIA_URI");
                  extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
               }
            }
            Uri uri = mediaUri == null ? description.getMediaUri() : mediaUri;
            MediaDescriptionCompat compat = new MediaDescriptionCompat(mediaId, title, subtitle,
                  descriptionText, iconBitmap, iconUri, extras, uri);
            compat.u = framework;
            result = compat;
         }
         return result;
      }
      case 9:
         return new MediaMetadataCompat(parcel);
      case 10:
         return new MediaSessionCompat$QueueItem(parcel);
      case 11: {
         MediaSessionCompat$ResultReceiverWrapper wrapper = new MediaSessionCompat$ResultReceiverWrapper();
         wrapper.b = ResultReceiver.CREATOR.createFromParcel(parcel);
         return wrapper;
      }
      case 12: {
         Parcelable inner = parcel.readParcelable(null);
         return new MediaSessionCompat$Token(inner, null);
      }
      case 13:
         return new ParcelImpl(parcel);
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
      case 16: {
         ParcelableVolumeInfo info = new ParcelableVolumeInfo();
         info.b = parcel.readInt();
         info.i = parcel.readInt();
         info.n = parcel.readInt();
         info.q = parcel.readInt();
         info.e = parcel.readInt();
         return info;
      }
      case 17:
         return new PlaybackStateCompat(parcel);
      case 18:
         return null;
      case 19: {
         RangeDateSelector selector = new RangeDateSelector();
         selector.e = null;
         selector.i = null;
         selector.n = null;
         selector.q = null;
         selector.e = (Long)parcel.readValue(Long.class.getClassLoader());
         selector.i = (Long)parcel.readValue(Long.class.getClassLoader());
         return selector;
      }
      case 20: {
         int ratingStyle = parcel.readInt();
         float ratingValue = parcel.readFloat();
         return new RatingCompat(ratingStyle, ratingValue);
      }
      case 21: {
         int end = StringUtils.validateObjectHeader(parcel);
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char)header != '\u0002') {
               StringUtils.skipUnknownField(parcel, header);
               continue;
            }
            bundle = StringUtils.createBundle(parcel, header);
            result = bundle;
         }
         StringUtils.ensureAtEnd(parcel, end);
         return new RemoteMessage(bundle);
      }
      case 22: {
         android.support.v4.os.ResultReceiver receiver = new android.support.v4.os.ResultReceiver();
         IBinder binder = parcel.readStrongBinder();
         int transaction = ResultReceiverStub.TRANSACTION_SEND;
         if (binder != null) {
            IInterface local = binder.queryLocalInterface(ResultReceiverCallback.DESCRIPTOR);
            if (local != null && local instanceof ResultReceiverCallback) {
               callback = (ResultReceiverCallback)local;
               result = callback;
            } else {
               ResultReceiverProxy proxy = new ResultReceiverProxy();
               callback = proxy;
               result = callback;
               proxy.remote = binder;
            }
         }
         receiver.b = callback;
         return receiver;
      }
      case 23: {
         SingleDateSelector selector = new SingleDateSelector();
         selector.b = (Long)parcel.readValue(Long.class.getClassLoader());
         return selector;
      }
      case 24: {
         StringPrintTask task = new StringPrintTask(parcel);
         task.text = parcel.readString();
         task.title = parcel.readString();
         return task;
      }
      case 25:
         return new TestPrintTask(parcel);
      case 26: {
         long seconds = parcel.readLong();
         int nanoseconds = parcel.readInt();
         return new Timestamp(seconds, nanoseconds);
      }
      case 27: {
         int end = StringUtils.validateObjectHeader(parcel);
         int second = 0;
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char)header;
            if (field != '\u0001') {
               if (field != '\u0002') {
                  if (field != '\u0003') {
                     StringUtils.skipUnknownField(parcel, header);
                     continue;
                  }
                  second = StringUtils.readInt(parcel, header);
                  continue;
               }
               descriptor = (ParcelFileDescriptor)StringUtils.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
               result = descriptor;
               continue;
            }
            first = StringUtils.readInt(parcel, header);
         }
         StringUtils.ensureAtEnd(parcel, end);
         return new BitmapTeleporter(first, descriptor, second);
      }
      case 28: {
         int end = StringUtils.validateObjectHeader(parcel);
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char)header;
            if (field != '\u0001') {
               if (field != '\u0002') {
                  StringUtils.skipUnknownField(parcel, header);
                  continue;
               }
               text = StringUtils.createString(parcel, header);
               result = text;
               continue;
            }
            first = StringUtils.readInt(parcel, header);
         }
         StringUtils.ensureAtEnd(parcel, end);
         return new ClientIdentity(first, text);
      }
      default: {
         int end = StringUtils.validateObjectHeader(parcel);
         int second = 0;
         while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char field = (char)header;
            if (field != '\u0001') {
               if (field != '\u0002') {
                  StringUtils.skipUnknownField(parcel, header);
                  continue;
               }
               second = StringUtils.readInt(parcel, header);
               continue;
            }
            first = StringUtils.readBoolean(parcel, header) ? 1 : 0;
         }
         StringUtils.ensureAtEnd(parcel, end);
         return new ModuleAvailabilityResponse(first != 0, second);
      }
      }
   }
}

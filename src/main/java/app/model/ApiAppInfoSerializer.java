/*
 * Converts ApiAppInfo to and from kotlinx.serialization formats as a structure of five nullable
 * string elements. The static initializer builds the single INSTANCE and its descriptor. serialize
 * writes the elements in descriptor order. deserialize reads them in any order and records which
 * indices it saw, and the constructor then rejects input that lacks any of them.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

/**
 * Serializer for ApiAppInfo. Generated code for Kotlinx.serialization.
 */
public final class ApiAppInfoSerializer implements GeneratedSerializer {
    public static final ApiAppInfoSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ApiAppInfoSerializer apiAppInfoSerializer = new ApiAppInfoSerializer();
        INSTANCE = apiAppInfoSerializer;
        // The element count of 5 and the addElement order below fix indices 0 to 4 for domain,
        // imageUrl, name, description and rating, which serialize and deserialize both rely on.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.quanoria.android.apps.recommendation.lib.android.more.ApiAppInfo", apiAppInfoSerializer, 5);
        // Every element is marked non-optional, which matches the constructor requiring all five
        // presence bits.
        pluginGeneratedSerialDescriptor.addElement("domain", false);
        pluginGeneratedSerialDescriptor.addElement("imageUrl", false);
        pluginGeneratedSerialDescriptor.addElement("name", false);
        pluginGeneratedSerialDescriptor.addElement("description", false);
        pluginGeneratedSerialDescriptor.addElement("rating", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    /** Serialize ApiAppInfo to encoder. */
    @Override
    public void serialize(Encoder encoder, Object value) {
        ApiAppInfo self = (ApiAppInfo) value;
        Intrinsics.checkNotNullParameter(self, "value");
        SerialDescriptor serialDesc = descriptor;
        // Elements are encoded by index with StringSerializer through the nullable element
        // encoding, so a null field is written as null; endStructure closes the structure after
        // all five.
        CompositeEncoder beginStructure = encoder.beginStructure(serialDesc);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        beginStructure.encodeNullableSerializableElement(serialDesc, 0, stringSerializer, self.domain);
        beginStructure.encodeNullableSerializableElement(serialDesc, 1, stringSerializer, self.imageUrl);
        beginStructure.encodeNullableSerializableElement(serialDesc, 2, stringSerializer, self.name);
        beginStructure.encodeNullableSerializableElement(serialDesc, 3, stringSerializer, self.description);
        beginStructure.encodeNullableSerializableElement(serialDesc, 4, stringSerializer, self.rating);
        beginStructure.endStructure(serialDesc);
    }

    /** Deserialize ApiAppInfo from decoder. */
    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder beginStructure = decoder.beginStructure(serialDesc);
        boolean z = true;
        // Presence bitmask: bit k is set once element k has been decoded, so a complete read
        // reaches 1+2+4+8+16 = 31.
        int i2 = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        while (z) {
            // The decoder returns -1 (CompositeDecoder.DECODE_DONE) once no elements remain, which
            // ends the loop.
            int decodeElementIndex = beginStructure.decodeElementIndex(serialDesc);
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                // The previous value is passed back when a key repeats. The bit is set even when
                // the decoded value is null, so an explicit null counts as present.
                str = (String) beginStructure.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, str);
                i2 |= 1;
            } else if (decodeElementIndex == 1) {
                str2 = (String) beginStructure.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, str2);
                i2 |= 2;
            } else if (decodeElementIndex == 2) {
                str3 = (String) beginStructure.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, str3);
                i2 |= 4;
            } else if (decodeElementIndex == 3) {
                str4 = (String) beginStructure.decodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, str4);
                i2 |= 8;
            } else if (decodeElementIndex == 4) {
                str5 = (String) beginStructure.decodeNullableSerializableElement(serialDesc, 4, StringSerializer.INSTANCE, str5);
                i2 |= 16;
            } else {
                // Any index outside 0 to 4 aborts decoding.
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(serialDesc);
        // The constructor checks the mask against 31. For input without name, bit 4 stays clear,
        // so the mask is 1+2+8+16 = 27 and the constructor throws a missing-field exception.
        return new ApiAppInfo(i2, str, str2, str3, str4, str5);
    }

    /** Returns the serializers of the five nullable string fields. */
    @Override
    public KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // One nullable string serializer per element, in the same index order as the descriptor.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}

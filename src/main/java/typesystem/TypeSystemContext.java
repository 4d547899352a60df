/*
 * Declares the full set of queries and transformations over type markers that a type-system
 * implementation must supply; it has no state or behaviour of its own. Arguments are the marker
 * interfaces of this package plus KotlinTypeMarker, TypeParameter, TypeProjection and
 * TypeConstructorMarker. A few signatures also use TypeCheckerState, CaptureStatus and
 * TypeVariance from kotlin-reflect. Nullability contracts are declared with JetBrains @NotNull and
 * AndroidX @Nullable annotations, so callers must check each @Nullable result before use.
 */
package typesystem;

import java.util.Collection;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState;
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus;
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Because it extends TypeEqualityChecker, every implementation must also provide areEqualTypes.
 */
public interface TypeSystemContext extends TypeEqualityChecker {

    boolean isDenotable(@NotNull KotlinTypeMarker type);

    boolean isError(@NotNull TypeMarker type);

    boolean isIntersection(@NotNull TypeMarker type);

    boolean argumentMatches(@NotNull TypeParameter parameter, @Nullable TypeMarker argument);

    boolean isNothingType(@NotNull SimpleType type);

    boolean isCapturedType(@NotNull CapturedSimpleType type);

    @NotNull
    SimpleType lowerBoundIfFlexible(@NotNull KotlinTypeMarker type);

    @NotNull
    CaptureStatus captureStatus(@NotNull CapturedSimpleType captureType);

    boolean isStubType(@NotNull KotlinTypeMarker type);

    /**
     * Requires a SimpleType, whereas supertypesOf accepts any TypeMarker; both are declared to
     * return non-null collections.
     */
    @NotNull
    Collection<KotlinTypeMarker> supertypeCollection(@NotNull SimpleType type);

    boolean isMarkedNullable(@NotNull SimpleType type);

    boolean isNullableType(@NotNull KotlinTypeMarker type);

    @Nullable
    ClassLikeMarker classifierOf(@NotNull KotlinTypeMarker type);

    @Nullable
    SimpleType captureFromArguments(@NotNull SimpleType type, @NotNull CaptureStatus status);

    @NotNull
    SimpleType makeNotNullable(@NotNull SimpleType type);

    boolean isStarProjection(@NotNull TypeProjection typeArgument);

    int parametersCount(@NotNull TypeMarker type);

    @NotNull
    KotlinTypeMarker intersectTypes(@NotNull List<? extends KotlinTypeMarker> types);

    @Nullable
    TypeParameterClassifier typeParameterOf(@NotNull ClassLikeMarker type);

    boolean isPrimitiveType(@NotNull KotlinTypeMarker type);

    /**
     * The argument is a TypeConstructorMarker, the same type that getArgumentsOf returns for a
     * SimpleType, so the two calls can be chained to count a type's arguments.
     */
    int argumentsSize(@NotNull TypeConstructorMarker arguments);

    boolean isClassType(@NotNull SimpleType type);

    boolean isInlineClass(@NotNull TypeMarker type);

    /**
     * An index lookup that may return null, whereas getArgumentOrStar takes a KotlinTypeMarker and
     * an index and is declared never to return null.
     */
    @Nullable
    TypeProjection getArgumentAt(@NotNull SimpleType type, int index);

    boolean isDynamic(@NotNull KotlinTypeMarker type);

    int typeDepth(@NotNull KotlinTypeMarker type);

    boolean isUnitType(@NotNull TypeMarker type);

    boolean isFunctionType(@NotNull SimpleType type);

    boolean isDefinitelyNotNull(@NotNull KotlinTypeMarker type);

    @NotNull
    SimpleType defaultType(@NotNull ClassLikeMarker type);

    @Nullable
    TypeParameter getTypeArgument(@NotNull TypeArgumentMarker type);

    boolean isAnyType(@NotNull SimpleType type);

    @NotNull
    List<KotlinTypeMarker> upperBoundsOf(@NotNull TypeParameter parameter);

    @NotNull
    TypeMarker typeConstructorOf(@NotNull SimpleType type);

    @NotNull
    SimpleType classTypeOf(@NotNull ClassLikeMarker type);

    /**
     * Both nullability setters take a boolean flag; this one accepts and returns the wider
     * KotlinTypeMarker, while withNullabilityOf stays within SimpleType.
     */
    @NotNull
    KotlinTypeMarker withNullability(@NotNull KotlinTypeMarker type, boolean status);

    @NotNull
    SimpleType withNullabilityOf(@NotNull SimpleType type, boolean status);

    @NotNull
    KotlinTypeMarker getProjectionType(@NotNull TypeProjection typeProjection);

    @Nullable
    CapturedSimpleType asSimpleType(@NotNull SimpleType type);

    @NotNull
    TypeMarker getTypeConstructor(@NotNull KotlinTypeMarker type);

    @Nullable
    SimpleType asFlexibleLowerBound(@NotNull KotlinTypeMarker type);

    boolean isProjectionNotNull(@NotNull KotlinTypeMarker type);

    @NotNull
    List<TypeParameter> getTypeParameters(@NotNull TypeMarker type);

    @Nullable
    TypeParameter getTypeParameterOrNull(@NotNull TypeMarker type);

    @Nullable
    ClassLikeTypeConstructor toTypeArgumentList(@NotNull ClassLikeMarker type);

    @NotNull
    KotlinTypeMarker makeDefinitelyNotNull(@NotNull KotlinTypeMarker type);

    @NotNull TypeProjection asTypeProjection(@NotNull KotlinTypeMarker type);

    @Nullable
    KotlinTypeMarker captureFromExpression(@NotNull CapturedSimpleType type);

    @NotNull
    TypeConstructorMarker getArgumentsOf(@NotNull SimpleType type);

    boolean isFinalClass(@NotNull TypeMarker type);

    @NotNull
    List<TypeProjection> getTypeArguments(@NotNull KotlinTypeMarker type);

    boolean isCapturedStubType(@NotNull CapturedSimpleType type);

    @NotNull
    CapturedTypeConstructorMarker getCapturedTypeData(@NotNull CapturedSimpleType c);

    @NotNull
    TypeVariance getTypeParameterVariance(@NotNull TypeParameter parameter);

    @NotNull
    TypeVariance getProjectionVariance(@NotNull TypeProjection arg);

    @NotNull
    Collection<KotlinTypeMarker> supertypesOf(@NotNull TypeMarker type);

    @NotNull
    TypeParameter typeParameterAt(@NotNull TypeMarker type, int index);

    boolean isIntegerLiteral(@NotNull SimpleType type);

    @NotNull
    TypeProjection getCapturedArgument(@NotNull CapturedTypeConstructorMarker c);

    boolean isRawType(@NotNull KotlinTypeMarker type);

    @NotNull
    SimpleType getLowerBound(@NotNull KotlinTypeMarker flexible);

    /**
     * Declares a nullable List, so callers must tell a null result apart from an empty list.
     */
    @Nullable
    List<SimpleType> findCorrespondingSupertypes(@NotNull SimpleType subType, @NotNull TypeMarker baseTypeConstructor);

    boolean isNotNullable(@NotNull SimpleType type);

    @NotNull
    SimpleType createCapturedType(@NotNull DefinitelyNotNullType definitelyNotNullType);

    boolean isAnyNullableType(@NotNull TypeMarker type);

    @NotNull
    TypeProjection getArgumentOrStar(@NotNull KotlinTypeMarker type, int index);

    @Nullable
    DefinitelyNotNullType asFlexibleType(@NotNull SimpleType type);

    boolean isNothingOrNullableNothing(@NotNull KotlinTypeMarker type);

    boolean isIntersectionTypeConstructor(@NotNull TypeMarker type);

    /**
     * Returns a type nested in kotlin-reflect's TypeCheckerState, which ties implementations to
     * that library's internal package.
     */
    @NotNull
    TypeCheckerState.SupertypesPolicy createTypeCheckerState(@NotNull SimpleType type);

    boolean isTypeVariableType(@NotNull KotlinTypeMarker type);

    boolean isSameTypeConstructor(@NotNull TypeMarker a, @NotNull TypeMarker b);

    @NotNull
    TypeProjection getArgumentOfParameter(@NotNull TypeConstructorMarker type, int index);
}

/*
 * Resolves an Identity's relationship links against the included resources of the same JSON:API
 * response, and holds the identity with its resolved consent, code, usecases and provider
 * customizations. extract is the only way to build one. It returns null when there is no identity.
 * When the identity has no relationships, or the response has no included array, only identity and
 * included are set. Each helper scans the included array in a linear pass. extractUsecases also
 * writes a combined hash value into the ACD usecases it keeps, so the included objects themselves
 * are changed.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;

import java.util.ArrayList;
import java.util.List;

class IdentityExtractor {

  @NonNull final Identity identity;
  /**
   * Raw included array of the response, kept even when no relationships could be resolved. It may
   * be null.
   */
  @Nullable final JsonApi.Included[] included;
  @Nullable final Consent consent;
  @Nullable final List<Usecase> usecases;
  @Nullable final Code code;
  @Nullable final List<ProviderCustomization> providerCustomizations;

  private IdentityExtractor(@NonNull Identity identity,
      @Nullable JsonApi.Included[] included,
      @Nullable Consent consent, @Nullable List<Usecase> usecases, @Nullable Code code,
      @Nullable List<ProviderCustomization> providerCustomizations) {
    this.identity = identity;
    this.included = included;
    this.consent = consent;
    this.usecases = usecases;
    this.code = code;
    this.providerCustomizations = providerCustomizations;
  }

  @Nullable
  static IdentityExtractor extract(@Nullable JsonApi.Wrapper<Identity> wrapper) {
    final Identity identity = JsonApi.Wrapper.unwrap(wrapper);
    // Returns null when either the wrapper or its unwrapped identity is missing.
    if (wrapper == null || identity == null) return null;
    final Identity.Relationships relationships = identity.relationships;
    final JsonApi.Included[] included = wrapper.included();
    // Without relationships or included resources there is nothing to resolve, so the four
    // resolved fields stay null.
    if (relationships == null || included == null) {
      return new IdentityExtractor(identity, included, null, null, null, null);
    }
    final Consent consent = extractConsent(relationships, included);
    final List<Usecase> usecases = extractUsecases(relationships, included);
    final Code code = extractCode(relationships, included);
    final List<ProviderCustomization> providerCustomizations = extractProviderCustomizations(relationships, included);
    return new IdentityExtractor(identity, included, consent, usecases, code, providerCustomizations);
  }

  @Nullable
  private static Code extractCode(@NonNull Identity.Relationships relationships,
      @NonNull JsonApi.Included[] included) {
    // Returns null when the identity has no pincode link or no included resource matches it.
    // Otherwise the first match is cast to Pincode and wrapped in a new Code.
    final JsonApi.Linkage linkage = JsonApi.Wrapper.unwrap(relationships.pincode);
    if (linkage == null) return null;
    for (JsonApi.Included included1 : included) {
      if (linkage.matches(included1)) return new Code((Pincode) included1);
    }
    return null;
  }

  @Nullable
  private static Consent extractConsent(@NonNull Identity.Relationships relationships,
      @NonNull JsonApi.Included[] included) {
    // Same lookup as extractCode: the first included resource matching the consent link is cast to
    // Consent. Null if there is no link or no match.
    final JsonApi.Linkage linkage = JsonApi.Wrapper.unwrap(relationships.consent);
    if (linkage == null) return null;
    for (JsonApi.Included included1 : included) {
      if (linkage.matches(included1)) return (Consent) included1;
    }
    return null;
  }

  @Nullable
  private static List<ProviderCustomization> extractProviderCustomizations(@NonNull Identity.Relationships relationships,
                                                                           @NonNull JsonApi.Included[] included) {
    // Collects every ProviderCustomization in included, whatever the identity's relationships say.
    // Never returns null: with no matches the list is empty.
    final List<ProviderCustomization> customizations = new ArrayList<>();

    for (JsonApi.Included inc : included) {
      if (inc instanceof ProviderCustomization) customizations.add((ProviderCustomization)inc);
    }

    return customizations;
  }

  @Nullable
  private static List<Usecase> extractUsecases(@NonNull Identity.Relationships relationships,
      @NonNull JsonApi.Included[] included) {
    JsonApi.Linkage[] usecases = JsonApi.Wrapper.unwrap(relationships.usecases);
    // A missing usecases relationship gives null, which differs from the empty list returned when
    // nothing matches.
    if (usecases == null) return null;
    final List<String> codeIds = new ArrayList<>();
    for (JsonApi.Linkage usecase : usecases) {
      // Only links of type "usecases" contribute ids; links of other types are skipped.
      if (usecase.is("usecases")) codeIds.add(usecase.id());
    }
    JsonApi.Linkage productLinkage = JsonApi.Wrapper.unwrap(relationships.guestProduct);
    JsonApi.Linkage languageLinkage = JsonApi.Wrapper.unwrap(relationships.guestLanguage);
    JsonApi.Linkage locationLinkage = JsonApi.Wrapper.unwrap(relationships.guestLocation);
    Product platform = null;
    Language language = null;
    Location location = null;
    // One pass keeps the first matching product, language and location. Each null check stops
    // further casts once that kind is found, or when it has no link.
    for (JsonApi.Included included1 : included) {
      if (included1 instanceof Product) {
        if (productLinkage != null && platform == null) {
          final Product product = (Product) included1;
          if (productLinkage.matches(product)) platform = product;
        }
      } else if (included1 instanceof Language) {
        if (languageLinkage != null && language == null) {
          final Language language1 = (Language) included1;
          if (languageLinkage.matches(language1)) language = language1;
        }
      } else if (included1 instanceof Location) {
        if (locationLinkage != null && location == null) {
          final Location location1 = (Location) included1;
          if (locationLinkage.matches(location1)) location = location1;
        }
      }
    }
    final Product.Relationships platformRels = (platform != null) ? platform.relationships : null;
    final JsonApi.Linkage acdLinkage = (platformRels != null) ? JsonApi.Wrapper.unwrap(platformRels.usecase) : null;
    // The id of the product's own usecase is added, so that usecase is selected even if the
    // identity does not list it.
    if (acdLinkage != null) codeIds.add(acdLinkage.id());
    final List<Usecase> usecases1 = new ArrayList<>();
    for (JsonApi.Included included1 : included) {
      if (included1 instanceof Usecase) {
        final Usecase usecase = (Usecase) included1;
        // Usecases whose id is not collected are ignored, and so are those with a null call
        // distribution. Any distribution other than ACD or CODE falls through the switch and is
        // dropped.
        if (codeIds.contains(usecase.id)) {
          final Usecase.CallDistribution callDistribution = usecase.callDistribution();
          if (callDistribution != null) {
            switch (callDistribution) {
              case ACD: {
                // An ACD usecase is kept only if it is the one the guest product links to. An ACD
                // usecase listed only by the identity is dropped.
                if (acdLinkage != null && acdLinkage.matches(usecase)) {
                  String hashValue = platform.attributes.hashValue;
                  // The suffix is added only when a language or a location was found, with -1 for
                  // whichever is missing. For example, product hash "abc", language code "fr" and
                  // no location give "abc,fr,-1"; with neither found the value stays "abc".
                  if (language != null || location != null) {
                    hashValue += ",";
                    hashValue += (language != null) ? language.attributes.code : "-1";
                    hashValue += ",";
                    hashValue += (location != null) ? location.id : "-1";
                  }
                  // This writes into the Usecase object held in included, so later readers of that
                  // array see the combined value.
                  usecase.attributes.hashValue = hashValue;
                  usecases1.add(usecase);
                }
                break;
              }
              case CODE: {
                usecases1.add(usecase);
                break;
              }
            }
          }
        }
      }
    }
    return usecases1;
  }
}

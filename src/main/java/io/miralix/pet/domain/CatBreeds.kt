/*
 * Holds a fixed, in-code list of cat breed names, built once when the CatBreeds object is first
 * accessed and then shared by every reader.
 */
package io.miralix.pet.domain

object CatBreeds {

    /**
     * Exposed as a read-only List; entries appear alphabetically, so callers that show it as is
     * get that order, and a new name must go in its sorted place to keep it.
     */
    val list: List<String> = listOf(
        "Abyssinian", "American Bobtail", "American Curl", "American Curl Shorthair",
        "American Long Hair", "American Shorthair", "American Wirehair", "Austrailian Mist",
        "Balinese", "Bengal", "Birman", "Bombay", "Brazilian Shorthair", "British Shorthair",
        "Burmese", "Burmilla", "California Spangled", "Chantilly-Tiffany", "Chartreux", "Chausie",
        "Cheetoh", "Colorpoint Shorthair", "Cornish Rex", "Cymric", "Devon Rex",
        "Domestic Longhair", "Domestic Medium Hair", "Domestic Shorthair", "Donskoy", "Egyptian Mau",
        "European Burmese", "European Shorthair", "Exotic Longhair", "Exotic Shorthair", "Germen Rex",
        "Havana Brown", "Highlander", "Himalayan", "Japanese Bobtail", "Javanese", "Korat",
        "Kurilian Bobtail", "La Perm", "Maine Coon", "Manx", "Manx Longhair", "Minuet",
        "Munchkin", "Nebelung", "Norwegian Forest Cat", "Ocicat", "Oriental Shorthair",
        "Persian", "Peterbald", "Pixie-Bob", "Ragamuffin", "Ragdoll", "Rex", "Russian Blue",
        "Savannah", "Scottish Fold", "Serengeti", "Siamese", "Siberian Forest Cat", "Silkirk Rex",
        "Singapura", "Snowshoe", "Somali", "Sphynx", "Tonkinese", "Toyger", "Turkish Angora",
        "Turkish Shorthair", "Turkish Van", "York Chocolate Cat"
    )
}

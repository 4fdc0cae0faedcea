package com.alvotia.internal

/** LinkPropertiesMapper's address mapper; the mapper creates it and reads each link address itself, calling none of its members. */
class AddressMapper2

/* Stands in for the WiEngine native libraries (wiskia, xml2, wiengine, wiengine_binding):
   the engine is replaced by Java stand-ins in stubs/java, so each library is this empty one. */

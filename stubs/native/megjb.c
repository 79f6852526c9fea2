/* Stand-in for the carrier billing SDK's native library (libmegjb.so), which is not available:
 * MyApplication only loads it, so an empty shared library is enough. Built by pom.xml. */
void megjb_stand_in(void) {}

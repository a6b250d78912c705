package de.quavera.dravelio.helper

/**
 * Helper of the v1 api manager; the manager calls none of its members yet.
 */
class ApiV1Helper
